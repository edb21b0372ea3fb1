/*
 * Turns task events into UI actions. An event carrying a task shows a long snackbar saying the
 * task was deleted, with an undo action. The delete-all-completed event navigates to its
 * confirmation dialog.
 */
package app.tasks.ui

import com.google.android.material.snackbar.Snackbar
import com.vellanex.apps.mytask.R
import app.task.list.ActionClickListener
import com.vellanex.apps.mytask.ui.fragments.TaskFragment
import com.vellanex.apps.mytask.ui.fragments.TaskFragmentDirections
import com.vellanex.apps.mytask.ui.viewmodel.TaskEvent
import kotlinx.coroutines.flow.FlowCollector

class TaskEventObserver<T>(
    private val fragment: TaskFragment
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not a TaskEvent makes this cast throw, so T works only as TaskEvent.
        when (value as TaskEvent) {
            is TaskEvent.TaskEventWithTask -> {
                val snackbar = Snackbar.make(
                    fragment.requireView(), fragment.getString(R.string.task_deleted),
                    Snackbar.LENGTH_LONG
                )
                snackbar.setAction(
                    fragment.getString(R.string.undo),
                    ActionClickListener(2, fragment, value)
                )
                snackbar.show()
            }

            TaskEvent.DeleteAllCompleted -> {
                fragment.getNavigator().navigate(TaskFragmentDirections.actionGlobalDeleteAllCompletedDialogFragment())
            }
        }
    }
}
