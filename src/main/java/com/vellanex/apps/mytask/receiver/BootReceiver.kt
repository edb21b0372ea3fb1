package com.vellanex.apps.mytask.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.task.actions.ReminderHelper
import com.vellanex.apps.mytask.data.model.ReminderEntry

/**
 * Alarms do not survive a reboot: on BOOT_COMPLETED the saved reminders that are still ahead are
 * armed again.
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        ReminderHelper.loadReminders(context)
        val now = System.currentTimeMillis()
        for (entry in reminders.toList()) {
            if (entry.timeMillis > now) {
                ReminderHelper.armAlarm(context, entry)
            }
        }
    }

    companion object {
        /** Every reminder set, as saved under REMINDER_DATA (ReminderClickListener appends). */
        @JvmField
        val reminders: MutableList<ReminderEntry> = ArrayList()
    }
}
