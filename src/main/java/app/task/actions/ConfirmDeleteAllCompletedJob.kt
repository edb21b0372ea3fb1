/*
 * Has the view model's repository delete completed tasks; it suspends, so call it from a
 * coroutine.
 */
package app.task.actions

import com.vellanex.apps.mytask.ui.viewmodel.DeleteAllCompletedViewModel

suspend fun confirmDeleteAllCompleted(deleteAllCompletedViewModel: DeleteAllCompletedViewModel) =
    deleteAllCompletedViewModel.repository.deleteAllCompleted()
