/*
 * Asks the sub-task view model to delete every completed sub-task by sending a DeleteAllCompleted
 * event on its refreshChannel.
 */
package app.task.actions

import com.vellanex.apps.mytask.ui.viewmodel.SubTaskEvent
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel

class DeleteAllCompletedCoroutine(
    private val viewModel: SubTaskViewModel
) {
    suspend operator fun invoke() {
        viewModel.refreshChannel.send(SubTaskEvent.DeleteAllCompleted)
    }
}
