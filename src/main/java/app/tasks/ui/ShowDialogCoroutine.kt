package app.tasks.ui

import com.vellanex.apps.mytask.ui.fragments.TaskFragment

/**
 * Deletes all completed tasks through the fragment's view model.
 */
internal suspend fun showDialogCoroutine(receiver: TaskFragment) {
    with(receiver) {
        taskViewModel.deleteAllCompleted()
    }
}
