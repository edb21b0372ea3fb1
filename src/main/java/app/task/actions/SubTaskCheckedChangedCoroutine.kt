/*
 * Marks a sub-task done or not done by updating a copy whose isDone is set to isChecked, leaving
 * the held object unchanged.
 */
package app.task.actions

import com.vellanex.apps.mytask.data.model.SubTask
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel

class SubTaskCheckedChangedCoroutine(
    private val viewModel: SubTaskViewModel,
    private val subTask: SubTask,
    private val isChecked: Boolean
) {
    suspend operator fun invoke() {
        viewModel.repository.updateSubTask(subTask.copy(isDone = isChecked))
    }
}
