/*
 * Deletes through the sub-task view model's repository, passing the held taskId to
 * deleteSubTaskById.
 */
package app.task.actions

import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel

class DeleteAllSubTasksCoroutine(
    private val viewModel: SubTaskViewModel,
    private val taskId: Int
) {
    suspend operator fun invoke() {
        viewModel.repository.deleteSubTaskById(taskId)
    }
}
