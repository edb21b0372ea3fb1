package app.tasks.ui

import com.vellanex.apps.mytask.ui.fragments.TaskFragment

/**
 * Deletes every task through the fragment's view model, once all are selected.
 */
internal suspend fun showDialogCoroutine(receiver: TaskFragment) {
    with(receiver) {
        taskViewModel.deleteAllTasks()
    }
}
