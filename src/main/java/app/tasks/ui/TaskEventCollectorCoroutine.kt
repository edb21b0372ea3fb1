/*
 * Sends each refresh event from the task view model to TaskEventObserver.
 */
package app.tasks.ui

import com.vellanex.apps.mytask.ui.fragments.TaskFragment

internal suspend fun taskEventCollectorCoroutine(receiver: TaskFragment) {
    with(receiver) {
        taskViewModel.refreshFlow.collect(TaskEventObserver(this))
    }
}
