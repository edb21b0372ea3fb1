/*
 * Saves changes to the given task through the task view model's repository when invoked from a
 * coroutine.
 */
package app.task.actions

import com.vellanex.apps.mytask.data.model.Task
import com.vellanex.apps.mytask.ui.viewmodel.TaskViewModel

class UpdateTaskCoroutine(
    private val viewModel: TaskViewModel,
    private val task: Task
) {
    suspend operator fun invoke() {
        viewModel.repository.updateTask(task)
    }
}
