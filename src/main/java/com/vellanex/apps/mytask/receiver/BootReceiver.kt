/*
 * Re-arms saved reminders after boot: it loads them through ReminderHelper, then passes each entry
 * of the shared reminders list to armAlarm.
 */
package com.vellanex.apps.mytask.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.task.actions.ReminderHelper
import com.vellanex.apps.mytask.data.model.ReminderEntry

/**
 * Alarms do not survive a reboot: on BOOT_COMPLETED every saved reminder is armed again, in the
 * order it was saved, so a task's latest entry replaces its earlier ones (same request code) and a
 * time already past fires at once, as when it was set.
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Other broadcasts return before anything is loaded.
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        ReminderHelper.loadReminders(context)
        // toList() iterates a copy, so changes to the shared list while alarms are being armed
        // cannot break the loop.
        for (entry in reminders.toList()) {
            ReminderHelper.armAlarm(context, entry)
        }
    }

    companion object {
        /** Every reminder set, as saved under REMINDER_DATA (ReminderClickListener appends). */
        @JvmField
        val reminders: MutableList<ReminderEntry> = ArrayList()
    }
}
