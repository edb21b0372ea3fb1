/*
 * Collects the sub-task view model's refreshState flow and turns each event into a UI action: an
 * undo snackbar for a deleted sub-task, or navigation for the delete-all-completed event. It
 * suspends for as long as the flow runs, and it reads the fragment's view and arguments, so it
 * must be called while the fragment has a view.
 */
package app.tasks.ui

import com.google.android.material.snackbar.Snackbar
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskEvent
import navigation.TaskDirections

internal suspend fun subTaskEventCollector(fragment: SubTaskFragment) {
    fragment.subTaskViewModel.refreshState.collect { event ->
        when (event) {
            is SubTaskEvent.ShowUndoDelete -> {
                val err = R.string.task_deleted
                val message = fragment.getString(err)
                val snackBar = Snackbar.make(
                    fragment.requireView(),
                    message,
                    Snackbar.LENGTH_LONG
                )
                // The undo action keeps the deleted sub-task from the event and passes it back to
                // restore when tapped.
                snackBar.setAction(fragment.getString(R.string.undo)) {
                    fragment.subTaskViewModel.restore(event.subTask)
                }
                snackBar.show()
            }
            SubTaskEvent.DeleteAllCompleted -> {
                val taskId = fragment.args.id
                fragment.navControllerLazy.value.navigate(TaskDirections(taskId))
            }
        }
    }
}
