package app.task.actions

import com.vellanex.apps.mytask.ui.viewmodel.DeleteAllCompletedViewModel

/**
 * Removes the completed sub-tasks of the task whose id is taskId; suspends, so call from a coroutine.
 */
suspend fun confirmDeleteAllCompletedById(
    deleteAllCompletedViewModel: DeleteAllCompletedViewModel,
    taskId: Int
) = deleteAllCompletedViewModel.repository.deleteById(taskId)
