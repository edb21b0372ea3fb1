package com.vellanex.apps.mytask.data.model

/**
 * One reminder as saved (Gson) under REMINDER_DATA/reminder_data, so BootReceiver can arm it again:
 * the alarm time, the "task" extra ("<id>-<isDone>") and the task's title.
 */
data class ReminderEntry(
    val timeMillis: Long,
    val key: String,
    val title: String
)
