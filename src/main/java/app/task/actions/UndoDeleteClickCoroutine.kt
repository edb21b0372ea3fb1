/*
 * Puts a deleted sub-task back by inserting the same object again through the sub-task view
 * model's repository.
 */
package app.task.actions

import com.vellanex.apps.mytask.data.model.SubTask
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel

class UndoDeleteClickCoroutine(
    private val viewModel: SubTaskViewModel,
    private val subTask: SubTask
) {
    suspend operator fun invoke() {
        viewModel.repository.insertSubTask(subTask)
    }
}
