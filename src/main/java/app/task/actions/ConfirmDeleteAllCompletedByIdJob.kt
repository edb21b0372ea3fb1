package app.task.actions

import com.vellanex.apps.mytask.ui.viewmodel.DeleteAllCompletedViewModel

/**
 * Removes only the task whose id matches taskId; suspends, so call from a coroutine.
 */
suspend fun confirmDeleteAllCompletedById(
    deleteAllCompletedViewModel: DeleteAllCompletedViewModel,
    taskId: Int
) = deleteAllCompletedViewModel.repository.deleteById(taskId)
