/*
 * Runs reminders end to end under Robolectric. A task is inserted through the app repository and
 * MainActivity is launched. The reminder is then set by tapping the real rows and pickers through
 * AppTestSupport.pickDateAndTime. The results are read from the alarm shadow, the stored task and
 * the REMINDER_DATA preferences JSON. One test also fires the alarm and launches the
 * notification's tap intent. BootReceiver.reminders is cleared before and after each test, and the
 * app database is closed in tearDown, so no entries carry over.
 */
package com.vellanex.apps.mytask.reminder

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import app.task.actions.ReminderHelper
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellanex.apps.mytask.AppTestSupport
import com.vellanex.apps.mytask.AppTestSupport.app
import com.vellanex.apps.mytask.AppTestSupport.currentFragment
import com.vellanex.apps.mytask.AppTestSupport.launch
import com.vellanex.apps.mytask.AppTestSupport.pickDateAndTime
import com.vellanex.apps.mytask.AppTestSupport.waitUntil
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.data.model.ReminderEntry
import com.vellanex.apps.mytask.data.model.Task
import com.vellanex.apps.mytask.receiver.AlarmReceiver
import com.vellanex.apps.mytask.receiver.BootReceiver
import com.vellanex.apps.mytask.ui.MainActivity
import com.vellanex.apps.mytask.ui.fragments.AddUpdateTaskFragmentDialog
import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment
import com.vellanex.apps.mytask.ui.fragments.TaskFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import preferences.SortOrder
import java.text.SimpleDateFormat
import java.util.Locale
import java.text.DateFormat
import java.util.Calendar

/**
 * Reminders as a person sets them through the real DatePickerDialog and MaterialTimePicker,
 * and as Android delivers them (the alarm fires and its notification is tapped).
 */
@RunWith(RobolectricTestRunner::class)
class ReminderJobsTest {
    /** Robolectric keeps one AlarmManager per context; Android has one: read the one the code used. */
    private fun alarms(context: Context) = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Before
    fun setUp() = BootReceiver.reminders.clear()

    @After
    fun tearDown() {
        AppTestSupport.destroyLaunched()
        BootReceiver.reminders.clear()
        app.database.close()
    }

    /**
     * Inserts with id 0 and returns a copy carrying the generated id, so alarms and rows can be
     * matched by task.id.
     */
    private fun insert(title: String, reminder: Long? = null): Task = runBlocking {
        val task = Task(0, title, false, false, reminder, -1f, null, System.currentTimeMillis())
        task.copy(id = app.repository.insertTask(task).toInt())
    }

    /**
     * Polls the stored task until the predicate holds, because a save started by a click may land
     * after the click returns. The last read is returned so callers can check its fields.
     */
    private fun savedTask(id: Int, until: (Task) -> Boolean): Task {
        var task: Task? = null
        waitUntil("the saved task") { task = runBlocking { app.repository.getTaskById(id) }; until(task!!) }
        return task!!
    }

    /**
     * Reads the same preference key that BootReceiver loads on boot. A missing key falls back to
     * an empty JSON array, which parses to an empty list.
     */
    private fun savedEntries(): List<ReminderEntry> = Gson().fromJson(
        app.getSharedPreferences("REMINDER_DATA", Context.MODE_PRIVATE).getString("reminder_data", "[]"),
        object : TypeToken<List<ReminderEntry>>() {}.type
    )

    /** Opens the task's sub-task screen by tapping its row on the task list. */
    private fun openTask(activity: MainActivity, task: Task): SubTaskFragment {
        // The sub-task screen is reached by tapping the only row, so every caller stores exactly
        // one task first.
        waitUntil("task list") { currentFragment(activity) is TaskFragment }
        val list = (currentFragment(activity) as TaskFragment).binding.recyclerView
        waitUntil("the row") { list.childCount == 1 }
        list.getChildAt(0).performClick()
        waitUntil("sub-task screen") { (currentFragment(activity) as? SubTaskFragment)?.view != null }
        val fragment = currentFragment(activity) as SubTaskFragment
        // Reading fragment.task can throw before the screen has set it, so runCatching counts that
        // as not ready yet.
        waitUntil("the task on the screen") { runCatching { fragment.task.id == task.id }.getOrDefault(false) }
        return fragment
    }

    @Test
    fun reminderRowSetsAnExactAlarm_thenItFiresAndTheTapOpensTheTask() {
        val task = insert("Dentist")
        val activity = launch().get()
        val screen = openTask(activity, task)

        // Reminder row -> date picker -> time picker, a time already past (it still schedules).
        screen.binding.layoutReminder.performClick()
        val at = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1); set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 30) }
        // pickDateAndTime returns the picked time in epoch milliseconds, which the checks below
        // compare with the alarm and the stored reminder.
        val time = pickDateAndTime(activity, at)

        val alarm = alarms(activity).scheduledAlarms.single()
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        // Both values are compared in whole seconds, which drops any sub-second difference; for
        // example 1500 and 1999 both give 1.
        assertEquals(time / 1000, alarm.triggerAtMs / 1000)
        val operation = shadowOf(alarm.operation)
        // The request code is the task id, so a task has one alarm, and a later reminder for it
        // replaces that alarm's PendingIntent.
        assertEquals(task.id, operation.requestCode)
        assertEquals(AlarmReceiver::class.java.name, operation.savedIntent.component!!.className)
        // The task extra is the id and the done flag joined by a dash, the form AlarmReceiver
        // splits.
        assertEquals("${task.id}-false", operation.savedIntent.getStringExtra("task"))
        val row: TextView = screen.binding.txtReminder
        assertEquals(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(alarm.triggerAtMs), row.text.toString())
        // Red marks a reminder time already past. The end of this test shows grey for a future
        // time.
        assertEquals(ContextCompat.getColor(activity, R.color.red), row.currentTextColor)
        assertEquals(View.VISIBLE, screen.binding.btnCancelReminder.visibility)
        assertEquals(alarm.triggerAtMs, savedTask(task.id) { it.reminder != null }.reminder)
        // One entry is stored with the exact alarm time, task extra and title, for BootReceiver to
        // arm again after a reboot.
        assertEquals(listOf(ReminderEntry(alarm.triggerAtMs, "${task.id}-false", "Dentist")), savedEntries())

        // Android fires the alarm; AlarmReceiver posts on the app's channel; the tap opens the task.
        alarms(activity).fireAlarm(alarm)
        // The notification is waited for instead of read at once, because the fired alarm reaches
        // AlarmReceiver as a broadcast.
        waitUntil("notification") { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isNotEmpty() }
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("com.example.apps.mytask.notificationID", notification.channelId)
        // The channel must exist on the manager: since Android 8, a notification posted to a
        // channel that does not exist is not shown.
        assertTrue(app.getSystemService(NotificationManager::class.java).getNotificationChannel(notification.channelId) != null)
        val tap = shadowOf(notification.contentIntent).savedIntents.last()
        // The tap intent starts a second MainActivity, which opens straight on SubTaskFragment
        // through the deep link.
        val opened = launch(tap).get()
        waitUntil("sub-task screen from the notification") { (currentFragment(opened) as? SubTaskFragment)?.view != null }
        val shown = currentFragment(opened) as SubTaskFragment
        assertEquals(task.id, shown.args.id)
        assertEquals("Dentist", opened.supportActionBar!!.title.toString())
        // The row is polled until it leaves the add_date_time placeholder, because the task's
        // reminder fills in after the screen appears.
        waitUntil("its reminder row") { shown.binding.txtReminder.text.toString() != activity.getString(R.string.add_date_time) }
        assertNotEquals(View.GONE, shown.binding.btnCancelReminder.visibility)

        // Again on this visit: the overdue row is red, a coming time picked now is not.
        assertEquals(ContextCompat.getColor(opened, R.color.red), shown.binding.txtReminder.currentTextColor)
        shown.binding.layoutReminder.performClick()
        // A time one day ahead turns the row grey right after the pick.
        pickDateAndTime(opened, Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) })
        assertEquals(ContextCompat.getColor(opened, R.color.grey), shown.binding.txtReminder.currentTextColor)
    }

    @Test
    fun cancelButtonRemovesTheAlarmAndTheReminder() {
        // The task is stored with a reminder an hour ahead and armed through ReminderHelper before
        // its screen opens, matching a reminder saved earlier.
        val task = insert("Gym", reminder = System.currentTimeMillis() + 3_600_000)
        val activity = launch().get()
        ReminderHelper.scheduleReminder(task, activity)
        val screen = openTask(activity, task)
        waitUntil("the reminder row") { screen.binding.btnCancelReminder.visibility == View.VISIBLE }

        screen.binding.btnCancelReminder.performClick()

        // The alarm is gone as soon as the click returns, while the stored task is polled below.
        assertTrue(alarms(activity).scheduledAlarms.isEmpty())
        assertEquals(View.GONE, screen.binding.btnCancelReminder.visibility)
        val row = screen.binding.txtReminder
        assertEquals(activity.getString(R.string.add_date_time), row.text.toString())
        assertFalse(row.isEnabled)
        assertEquals(ContextCompat.getColor(activity, R.color.grey), row.currentTextColor)
        assertEquals(activity.getString(R.string.cancel_reminder), ShadowToast.getTextOfLatestToast())
        savedTask(task.id) { it.reminder == null }
        assertTrue(savedEntries().isEmpty())
    }

    /** Opens the add/edit dialog from the task list: the add button, or the row's edit button. */
    private fun openDialog(activity: MainActivity, edit: Boolean): AddUpdateTaskFragmentDialog {
        waitUntil("task list") { currentFragment(activity) is TaskFragment }
        val list = currentFragment(activity) as TaskFragment
        if (edit) {
            waitUntil("the row") { list.binding.recyclerView.childCount == 1 }
            list.binding.recyclerView.getChildAt(0).findViewById<View>(R.id.btn_delete).performClick()
        } else {
            list.binding.primaryFab.performClick()
        }
        waitUntil("the dialog") { (currentFragment(activity) as? AddUpdateTaskFragmentDialog)?.view != null }
        return currentFragment(activity) as AddUpdateTaskFragmentDialog
    }

    @Test
    fun reminderButtonOfTheAddDialogIsSavedWithTheNewTask() {
        val activity = launch().get()
        val dialog = openDialog(activity, edit = false)
        // The first title is corrected after the pick, which shows that the save reads the fields
        // at save time rather than when the reminder was picked.
        dialog.binding.txtRename.setText("Pay rnet")

        dialog.binding.txtReminder.performClick()
        val at = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 2); set(Calendar.HOUR_OF_DAY, 8); set(Calendar.MINUTE, 15) }
        val time = pickDateAndTime(activity, at)
        // The add dialog shows the pick as day, short month, year and 12-hour time. This differs
        // from the sub-task screen's medium date with short time.
        assertEquals(SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.getDefault()).format(time), dialog.binding.txtReminder.text.toString())
        // The title corrected and the important box ticked after the pick are saved too.
        dialog.binding.txtRename.setText("Pay rent")
        dialog.binding.cbImpTask.performClick()
        dialog.binding.btnSave.performClick()

        var saved: List<Task> = emptyList()
        // A new task's id is generated on save, so the test finds the row by listing all tasks and
        // taking the only one.
        waitUntil("the new task") { saved = runBlocking { app.repository.searchTasks("", SortOrder.BY_NAME, false).first() }; saved.isNotEmpty() }
        val task = saved.single()
        assertEquals("Pay rent", task.title)
        assertTrue(task.isImp)
        assertTrue(task.date != null)
        assertEquals(time / 1000, task.reminder!! / 1000)
        // The alarm is polled on the application's AlarmManager, because it may be armed only
        // after the insert returns the generated id.
        waitUntil("its alarm") { alarms(app).scheduledAlarms.isNotEmpty() }
        val alarm = alarms(app).scheduledAlarms.single()
        // Here the alarm must match the stored reminder to the millisecond, unlike the seconds
        // comparison with the picked time.
        assertEquals(task.reminder, alarm.triggerAtMs)
        assertEquals(task.id, shadowOf(alarm.operation).requestCode)
        assertEquals(listOf(ReminderEntry(task.reminder!!, "${task.id}-false", "Pay rent")), savedEntries())
    }

    @Test
    fun aReminderAddedWhileEditingIsArmedAtSaveWithTheSavedTitle() {
        val task = insert("Call mum")
        val activity = launch().get()
        val dialog = openDialog(activity, edit = true)
        // Waiting for the stored title keeps the later setText from being overwritten when the
        // dialog fills its fields.
        waitUntil("the task in the dialog") { dialog.binding.txtRename.text.toString() == "Call mum" }

        dialog.binding.txtReminder.performClick()
        val at = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 18); set(Calendar.MINUTE, 0) }
        val time = pickDateAndTime(activity, at)
        // Nothing is armed before the save: leaving without it leaves no alarm.
        assertTrue(alarms(activity).scheduledAlarms.isEmpty())
        assertTrue(savedEntries().isEmpty())
        dialog.binding.txtRename.setText("Call dad")
        dialog.binding.btnSave.performClick()

        assertEquals(time / 1000, savedTask(task.id) { it.reminder != null }.reminder!! / 1000)
        // A single stored task after the save shows that editing updated the row in place instead
        // of inserting a copy.
        assertEquals(1, runBlocking { app.repository.searchTasks("", SortOrder.BY_NAME, false).first() }.size)
        val operation = shadowOf(alarms(activity).scheduledAlarms.single().operation)
        assertEquals(task.id, operation.requestCode)
        // Both the alarm and the stored entry carry "Call dad", the title typed after the pick,
        // not the one the task had when the dialog opened.
        assertEquals("Call dad", operation.savedIntent.getStringExtra("TASK_TITLE"))
        assertEquals(listOf("Call dad"), savedEntries().map { it.title })
    }
}
