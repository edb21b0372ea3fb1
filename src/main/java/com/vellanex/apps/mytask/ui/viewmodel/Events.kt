package com.vellanex.apps.mytask.ui.viewmodel

import com.vellanex.apps.mytask.data.model.SubTask
import com.vellanex.apps.mytask.data.model.Task

/**
 * One-shot events of the task list, sent by TaskViewModel and collected by TaskFragment.
 */
sealed class TaskEvent {
    /** A task was deleted by a swipe; the task is kept so undo can insert it again. */
    data class TaskEventWithTask(@JvmField val task: Task) : TaskEvent()

    /** The menu asked to delete the completed tasks; the fragment opens the confirmation dialog. */
    object DeleteAllCompleted : TaskEvent()
}

/**
 * One-shot events of the sub-task screen, sent by SubTaskViewModel and collected by SubTaskFragment.
 */
sealed class SubTaskEvent {
    /** A sub-task was deleted by a swipe; the sub-task is kept so undo can insert it again. */
    data class ShowUndoDelete(@JvmField val subTask: SubTask) : SubTaskEvent()

    /** The menu asked to delete the completed sub-tasks; the fragment opens the confirmation dialog. */
    object DeleteAllCompleted : SubTaskEvent()
}
