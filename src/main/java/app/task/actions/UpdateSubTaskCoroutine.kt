/*
 * Saves changes to the given sub-task through the sub-task view model's repository when invoked
 * from a coroutine.
 */
package app.task.actions

import com.vellanex.apps.mytask.data.model.SubTask
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel

class UpdateSubTaskCoroutine(
    private val viewModel: SubTaskViewModel,
    private val subTask: SubTask
) {
    suspend operator fun invoke() {
        viewModel.repository.updateSubTask(subTask)
    }
}
