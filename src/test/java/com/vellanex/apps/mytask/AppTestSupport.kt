/*
 * Shared Robolectric helpers that drive the real app: launching MainActivity from its launcher
 * intent and tearing it down, running the main looper until background work shows, and finding
 * views. They also act as a user would on menus, swipes, dialogs and pickers. Tasks are seeded and
 * read through the application's repository, so tests share one database with the screens.
 */
package com.vellanex.apps.mytask

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.vellanex.apps.mytask.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.vellanex.apps.mytask.BaseApplication
import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.vellanex.apps.mytask.data.model.Task
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.flow.first
import preferences.SortOrder
import android.app.DatePickerDialog
import androidx.fragment.app.FragmentActivity
import com.google.android.material.R as MR
import com.google.android.material.timepicker.MaterialTimePicker
import java.util.Calendar

/** Shared helpers: start the app as Android does, wait for background work, read the screen. */
object AppTestSupport {
    val app: BaseApplication get() = RuntimeEnvironment.getApplication() as BaseApplication

    /** The launcher intent from the manifest, as the home screen sends it. */
    fun launcherIntent(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    /**
     * Holds every controller launch returned until destroyLaunched ends and clears them.
     */
    private val launched = ArrayList<ActivityController<MainActivity>>()

    fun launch(intent: Intent = launcherIntent()): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { launched.add(it) }

    /**
     * Destroys what [launch] started: AppCompat keeps live activities in a static list, and a later
     * test's night-mode change would recreate a leaked one in that test's environment.
     */
    fun destroyLaunched() {
        // Only live activities are driven down, and the list is cleared either way so the next
        // test starts empty.
        for (controller in launched) if (!controller.get().isDestroyed) controller.pause().stop().destroy()
        launched.clear()
    }

    /** Runs the main looper until [condition] holds (Room and DataStore work on real background threads). */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Idling first lets queued main-thread work, such as emissions posted from Room's
            // threads, run before each check.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // The timeout is checked after the condition, so a condition already true passes even
            // with a timeout of 0.
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            // Sleeping lets background threads progress between polls; the 10 000 ms default at 20
            // ms steps gives about 500 polls.
            Thread.sleep(20)
        }
    }

    /** The fragment the navigation host shows now (dialogs included, they are on top). */
    fun currentFragment(activity: MainActivity): Fragment? {
        val host = activity.supportFragmentManager.findFragmentById(R.id.my_container) as NavHostFragment
        // Null when the host has no child fragment yet.
        return host.childFragmentManager.fragments.lastOrNull()
    }

    /** The texts of the visible TextViews under [root], in layout order. */
    fun visibleTexts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            // The walk checks only each view's own flag and stops there, so nothing under an
            // invisible or gone view is collected.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** Runs what the main looper has queued now. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A task as earlier jobs leave it in the app's database; returns its id. */
    fun addTask(
        title: String, done: Boolean = false, important: Boolean = false, reminder: Long? = null,
        progress: Float = -1f, subTasks: String? = null
    ): Int = runBlocking {
        // An id of 0 lets the database assign one, and the returned Long is narrowed to Int;
        // runBlocking makes the row exist before this returns.
        app.repository.insertTask(Task(0, title, done, important, reminder, progress, subTasks, System.currentTimeMillis())).toInt()
    }

    /** The titles of every saved task, by name. */
    fun savedTitles(): List<String> =
        runBlocking { app.repository.searchTasks("", SortOrder.BY_NAME, false).first() }.map { it.title }

    /** Selects item [id] of the real options menu (the toolbar's), as a tap on it does. */
    fun clickMenuItem(activity: AppCompatActivity, id: Int) {
        idle()
        // performIdentifierAction is false when no item has the id or nothing handles it, which
        // fails the test here.
        assertTrue("menu item not handled", activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0))
        idle()
    }

    /** Swipes row [position] of [list] through the ItemTouchHelper the screen attached to it. */
    fun swipe(list: RecyclerView, position: Int, direction: Int) {
        // ItemTouchHelper attaches as an item decoration, so it is found among them; first throws
        // if none is attached.
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.first { it is ItemTouchHelper }
        // The callback sits in a private field, read by reflection so onSwiped runs as at the end
        // of a real swipe, with no drag animation.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
        (callback.get(helper) as ItemTouchHelper.Callback).onSwiped(list.findViewHolderForAdapterPosition(position)!!, direction)
        idle()
    }

    /** The first view under [root] that [match] accepts, depth first. */
    fun findView(root: View, match: (View) -> Boolean): View? {
        if (match(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findView(root.getChildAt(i), match)?.let { return it }
        return null
    }

    /** Presses [which] on the dialog shown last (platform or AppCompat alert dialog). */
    fun pressDialogButton(which: Int = DialogInterface.BUTTON_POSITIVE) {
        // Either alert dialog class is accepted; any other dialog, or none at all, fails.
        when (val dialog = ShadowDialog.getLatestDialog()) {
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(which).performClick()
            is android.app.AlertDialog -> dialog.getButton(which).performClick()
            else -> throw AssertionError("no alert dialog: $dialog")
        }
        idle()
    }

    /** Answers the date dialog and the time picker the way a person does; returns the time picked. */
    fun pickDateAndTime(activity: FragmentActivity, at: Calendar): Long {
        val datePicker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Calendar months are zero-based, as DatePickerDialog expects, so MONTH passes through
        // unchanged.
        datePicker.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH))
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val tag = activity.getString(R.string.set_time)
        // The time picker comes up as a tagged dialog fragment after the date is confirmed, so its
        // dialog must exist before it is read.
        waitUntil("time picker") { (activity.supportFragmentManager.findFragmentByTag(tag) as? MaterialTimePicker)?.dialog != null }
        val timePicker = activity.supportFragmentManager.findFragmentByTag(tag) as MaterialTimePicker
        val face = timePicker.requireDialog()
        // The 12-hour clock face: the hour, the minute, then AM or PM.
        timePicker.setHour(at.get(Calendar.HOUR_OF_DAY))
        timePicker.setMinute(at.get(Calendar.MINUTE))
        // For 15:30, HOUR_OF_DAY is 15 and AM_PM is PM, so the PM button is pressed.
        val pm = at.get(Calendar.AM_PM) == Calendar.PM
        face.findViewById<View>(if (pm) MR.id.material_clock_period_pm_button else MR.id.material_clock_period_am_button).performClick()
        face.findViewById<View>(MR.id.material_timepicker_ok_button).performClick()
        waitUntil("time picker closed") { activity.supportFragmentManager.findFragmentByTag(tag) == null }
        // Seconds are zeroed because the picker sets only hour and minute; milliseconds stay as at
        // holds them.
        return (at.clone() as Calendar).apply { set(Calendar.SECOND, 0) }.timeInMillis
    }
}
