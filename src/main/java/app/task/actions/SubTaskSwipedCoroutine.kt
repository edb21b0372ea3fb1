/*
 * Deletes the sub-task, then sends ShowUndoDelete with that same object on refreshChannel, so the
 * event follows only a finished delete and carries what is needed to put the sub-task back.
 */
package app.task.actions

import com.vellanex.apps.mytask.data.model.SubTask
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskEvent
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel

class SubTaskSwipedCoroutine(
    private val viewModel: SubTaskViewModel,
    private val subTask: SubTask
) {
    suspend operator fun invoke() {
        viewModel.repository.deleteSubTask(subTask)
        viewModel.refreshChannel.send(SubTaskEvent.ShowUndoDelete(subTask))
    }
}
