/*
 * Drives AlarmReceiver, BootReceiver and the task widget, either directly or through broadcasts,
 * and reads the results back from Robolectric's shadow services: posted notifications, scheduled
 * alarms and started activities. deepLinkArgs pulls the Navigation deep-link argument bundle out
 * of a notification's content PendingIntent. The widget test reads the same bundle from a started
 * intent. tearDown destroys any activity the widget test launched.
 */
package com.vellanex.apps.mytask.receiver

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.gson.Gson
import com.vellanex.apps.mytask.AppTestSupport
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.data.model.ReminderEntry
import com.vellanex.apps.mytask.ui.fragments.AddUpdateTaskFragmentDialog
import com.vellanex.apps.mytask.ui.widget.TaskWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's receivers as Android drives them: the alarm's notification (whose whole flow is in
 * ReminderJobsTest), BOOT_COMPLETED and the home-screen widget.
 */
@RunWith(RobolectricTestRunner::class)
class ReceiversTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
    }

    @After
    fun tearDown() = AppTestSupport.destroyLaunched()

    /**
     * Robolectric records each posted notification on the NotificationManager shadow, so the tests
     * can read what the receiver posted.
     */
    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun deepLinkArgs(notification: Notification) =
        shadowOf(notification.contentIntent).savedIntents.last()
            .getBundleExtra("android-support-nav:controller:deepLinkExtras")!!

    /** The alarm notification's rule: the tap's deep link carries the id, the title and "completed" (the part after "-"). */
    @Test
    fun alarmPostsANotificationWhoseDeepLinkCarriesIdTitleAndCompleted() {
        // "12-true" splits at the dash: 12 becomes the id argument and true becomes completed.
        // TASK_TITLE becomes both the notification title and task_title.
        AlarmReceiver().onReceive(app, Intent().putExtra("task", "12-true").putExtra("TASK_TITLE", "Buy milk"))

        val notification = notifications().single()
        assertEquals("com.example.apps.mytask.notificationID", notification.channelId)
        assertEquals("Buy milk", notification.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString())
        assertTrue(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)
        val args = deepLinkArgs(notification)
        assertEquals(12, args.getInt("id"))
        assertEquals("Buy milk", args.getString("task_title"))
        assertTrue(args.getBoolean("completed"))
    }

    @Test
    fun anEmptyExtraPostsNothing() {
        // An intent with neither extra posts no notification at all.
        AlarmReceiver().onReceive(app, Intent())

        assertTrue(notifications().isEmpty())
    }

    /** Android sends BOOT_COMPLETED; every saved reminder is armed again, past ones too, the latest per task last. */
    @Test
    fun bootArmsEverySavedReminderAgain() {
        // future is one hour ahead. Task 7 has one entry a minute before future and a later one at
        // future, listed last, so the later one should take the alarm's place. Task 8's entry at
        // 1000 ms is long past, but it is still armed.
        val future = System.currentTimeMillis() + 3_600_000
        val saved = listOf(
            ReminderEntry(future - 60_000, "7-false", "Call"), ReminderEntry(1_000L, "8-false", "Old"),
            ReminderEntry(future, "7-false", "Call")
        )
        // commit writes synchronously, so the JSON is stored before the broadcast is sent.
        app.getSharedPreferences("REMINDER_DATA", Context.MODE_PRIVATE).edit()
            .putString("reminder_data", Gson().toJson(saved)).commit()
        // BootReceiver.reminders belongs to no instance and persists between tests. Clearing it
        // lets the last check see only what this boot loaded.
        BootReceiver.reminders.clear()

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Idling the main looper delivers the queued broadcast to BootReceiver before the alarms
        // are read.
        shadowOf(Looper.getMainLooper()).idle()

        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        // There are two alarms, not three. Both entries for task 7 use request code 7, so the
        // second PendingIntent replaces the first one's alarm.
        assertEquals(listOf(1_000L, future), alarms.map { it.triggerAtMs }.sorted())
        val alarm = alarms.single { it.triggerAtMs == future }
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        val operation = shadowOf(alarm.operation!!)
        assertTrue(alarm.operation!!.isBroadcast)
        assertEquals(7, operation.requestCode)
        assertEquals(AlarmReceiver::class.java.name, operation.savedIntent.component!!.className)
        assertEquals("7-false", operation.savedIntent.getStringExtra("task"))
        assertEquals("Call", operation.savedIntent.getStringExtra("TASK_TITLE"))
        // The loaded list keeps all three entries in their saved order, including the replaced
        // entry and the past one.
        assertEquals(saved, BootReceiver.reminders)
    }

    /** The home-screen widget's button opens MainActivity on the add-task dialog. */
    @Test
    fun widgetButtonOpensTheAddTaskDialog() {
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        // createWidget gives a new widget id and inflates the example_widget layout for the
        // TaskWidget provider.
        val widgetId = manager.createWidget(TaskWidget::class.java, R.layout.example_widget)

        // Clicking the button sends its PendingIntent. Robolectric records the activity start on
        // the application's shadow.
        manager.getViewFor(widgetId).findViewById<View>(R.id.example_widget_button)!!.performClick()

        val started = shadowOf(app).nextStartedActivity
        val args = started.getBundleExtra("android-support-nav:controller:deepLinkExtras")!!
        // These arguments are source false, task_id -1, a tak_title key holding null, and
        // subTaskId -1. They open the dialog for a new task, as the checks on the launched dialog
        // below confirm.
        assertFalse(args.getBoolean("source"))
        assertEquals(-1, args.getInt("task_id"))
        assertTrue(args.containsKey("tak_title"))
        assertNull(args.getString("tak_title"))
        assertEquals(-1, args.getInt("subTaskId"))
        // The last entry in the deep-link id array is the final destination, here the add/edit
        // dialog.
        assertEquals(
            R.id.renameFragmentDialog,
            started.getIntArrayExtra("android-support-nav:controller:deepLinkIds")!!.last()
        )

        // Launching the recorded intent proves the deep link resolves to the dialog: an empty
        // title, a visible reminder row and taskId -1.
        val activity = AppTestSupport.launch(started).get()
        AppTestSupport.waitUntil("add dialog") { (AppTestSupport.currentFragment(activity) as? AddUpdateTaskFragmentDialog)?.view != null }
        val dialog = AppTestSupport.currentFragment(activity) as AddUpdateTaskFragmentDialog
        assertTrue(dialog.binding.txtRename.text.isEmpty())
        assertEquals(View.VISIBLE, dialog.binding.txtReminder.visibility)
        assertEquals(-1, dialog.getArgs().taskId)
    }
}
