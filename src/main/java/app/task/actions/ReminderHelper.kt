/*
 * Keeps task reminders in three places that have to stay in agreement: BootReceiver.reminders in
 * memory, a JSON copy in private shared preferences, and exact AlarmManager alarms keyed by task
 * id. init must run first, because it stores the application context that scheduleReminder falls
 * back on and fills the list from preferences. setReminder only writes a picked time into the
 * task. scheduleReminder records that time and arms the alarm, and cancelAlarm disarms it and
 * removes the task's entries. Every change to the list happens under the list's own lock and is
 * saved right away.
 */
package app.task.actions

import android.app.AlarmManager
import android.app.DatePickerDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.data.model.ReminderEntry
import com.vellanex.apps.mytask.data.model.Task
import com.vellanex.apps.mytask.receiver.AlarmReceiver
import com.vellanex.apps.mytask.receiver.BootReceiver
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Reminders: the notification channel AlarmReceiver posts on, the date and time pickers of the
 * task dialogs, and the alarms (one per task id, as ReminderClickListener sets them) with their
 * saved entries under REMINDER_DATA for BootReceiver.
 */
object ReminderHelper {
    /**
     * Channels stay on the device once created, so a changed id makes a new channel next to the
     * old one.
     */
    const val CHANNEL_ID = "com.example.apps.mytask.notificationID"
    /**
     * File name and key of the saved JSON list; loadReminders and saveReminders must use the same
     * pair.
     */
    private const val REMINDER_DATA = "REMINDER_DATA"
    private const val REMINDER_KEY = "reminder_data"

    /**
     * Set by init; calling scheduleReminder without a context before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context

    /**
     * The language used when the user chose none ("-1"): the system's, which Locale.setDefault
     * (the app's chosen language) does not change.
     */
    @JvmStatic
    fun getDefaultLanguage(): String = Resources.getSystem().configuration.locales[0].language

    /** Creates the reminder channel and loads the saved reminders once per process. */
    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
        // Notification channels exist only from Android O, so older versions skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }
        // A list that is not empty is kept as it is, so calling init again does not overwrite
        // entries added since.
        if (BootReceiver.reminders.isEmpty()) {
            loadReminders(context)
        }
    }

    /**
     * Date picker, then time picker; the picked time goes into textView and task.reminder. The
     * alarm is armed only when the dialog's save stores the task: a new one (id 0) by TaskViewModel
     * once it is inserted, an edited one by the edit dialog's save (TaskClickHandler).
     */
    @JvmStatic
    fun setReminder(activity: FragmentActivity, textView: TextView, task: Task?) {
        // Starts at the current moment, so both pickers open on today's date and the current time;
        // both callbacks write into this one instance.
        val calendar = Calendar.getInstance()
        DatePickerDialog(activity, { _, year, month, dayOfMonth ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            val timePicker = MaterialTimePicker.Builder()
                .setHour(calendar.get(Calendar.HOUR_OF_DAY))
                .setMinute(calendar.get(Calendar.MINUTE))
                .setTitleText(activity.getString(R.string.set_time))
                .build()
            timePicker.addOnPositiveButtonClickListener {
                calendar.set(Calendar.HOUR_OF_DAY, timePicker.hour)
                calendar.set(Calendar.MINUTE, timePicker.minute)
                // The current seconds are cleared so that only the picked hour and minute count.
                calendar.set(Calendar.SECOND, 0)
                // Shows day, short month name, year and 12-hour time with AM/PM in the default
                // locale.
                textView.text = SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.getDefault())
                    .format(calendar.time)
                textView.isSelected = true
                // With a null task the picked time is only displayed and never stored.
                task?.reminder = calendar.timeInMillis
            }
            timePicker.show(activity.supportFragmentManager, activity.getString(R.string.set_time))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    /** Saves the task's reminder for BootReceiver and arms its alarm. */
    @JvmStatic
    fun scheduleReminder(task: Task, context: Context = appContext) {
        // A task with no reminder is skipped completely: nothing is saved and no alarm is set.
        val time = task.reminder ?: return
        // The key joins the id and the done flag with a dash, so task 7 not done gives "7-false";
        // armAlarm and cancelAlarm read the id back from the part before the dash.
        val entry = ReminderEntry(time, task.id.toString() + "-" + task.isDone, task.title)
        synchronized(BootReceiver.reminders) {
            BootReceiver.reminders.add(entry)
            // Saving under the same lock keeps the stored JSON in step with the list.
            saveReminders(context)
        }
        armAlarm(context, entry)
    }

    /** The alarm ReminderClickListener sets: same extras, request code = task id, same flags. */
    @JvmStatic
    fun armAlarm(context: Context, entry: ReminderEntry) {
        val intent = Intent(context, AlarmReceiver::class.java)
        intent.putExtra("task", entry.key)
        intent.putExtra("TASK_TITLE", entry.title)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // The request code is the task id parsed from the key, so each task has a single alarm
        // slot and arming again replaces the earlier alarm.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            entry.key.substringBefore("-").toInt(),
            intent,
            // An alarm armed before for this task gets the new title.
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP counts in wall-clock time and wakes the device; a time that has already
        // passed fires at once.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, entry.timeMillis, pendingIntent)
    }

    /** Cancels the task's alarm and drops its saved entries. */
    @JvmStatic
    fun cancelAlarm(context: Context, taskId: Int) {
        val intent = Intent(context, AlarmReceiver::class.java)
        // No extras are needed: PendingIntent matching ignores extras and compares the target
        // component and the request code, so this finds the alarm armAlarm set for taskId.
        val pendingIntent = PendingIntent.getBroadcast(context, taskId, intent, PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
        synchronized(BootReceiver.reminders) {
            // Comparing only the id part of the key removes every entry for the task, whether it
            // was saved as done or not.
            BootReceiver.reminders.removeAll { it.key.substringBefore("-") == taskId.toString() }
            saveReminders(context)
        }
    }

    /** Replaces BootReceiver.reminders with the entries saved under REMINDER_DATA. */
    @JvmStatic
    fun loadReminders(context: Context) {
        // When nothing has been saved yet, the method returns early and leaves the list untouched.
        val json = context.getSharedPreferences(REMINDER_DATA, Context.MODE_PRIVATE)
            .getString(REMINDER_KEY, null) ?: return
        // The TypeToken keeps the element type, so Gson builds ReminderEntry objects rather than
        // generic maps.
        val saved: List<ReminderEntry> =
            Gson().fromJson(json, object : TypeToken<List<ReminderEntry>>() {}.type)
        synchronized(BootReceiver.reminders) {
            // Clear and addAll run under one lock, so no other thread sees a half-filled list.
            BootReceiver.reminders.clear()
            BootReceiver.reminders.addAll(saved)
        }
    }

    /**
     * Both callers here hold the lock of BootReceiver.reminders, so the list cannot change while
     * Gson reads it; apply writes to disk in the background.
     */
    private fun saveReminders(context: Context) {
        context.getSharedPreferences(REMINDER_DATA, Context.MODE_PRIVATE).edit()
            .putString(REMINDER_KEY, GsonBuilder().create().toJson(BootReceiver.reminders))
            .apply()
    }
}
