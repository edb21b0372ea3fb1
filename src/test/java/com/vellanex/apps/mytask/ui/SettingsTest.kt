/*
 * Drives the settings screen under Robolectric. Each test launches MainActivity, waits for the
 * task list to bind the number of rows the test inserted, and opens Settings from the menu. It
 * then works one preference and checks the effect where it lands: the night mode, the locale and
 * shared preferences, the list rows, or the intent the activity started. The night mode, default
 * locale and MyTaskApp.language are process-wide, so the original locale and language are captured
 * per test instance and all three are put back after each test, together with destroying the
 * launched activities and closing the database.
 */
package com.vellanex.apps.mytask.ui

import android.content.Intent
import android.content.res.Configuration
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.vellanex.apps.mytask.AppTestSupport
import com.vellanex.apps.mytask.AppTestSupport.addTask
import com.vellanex.apps.mytask.AppTestSupport.app
import com.vellanex.apps.mytask.AppTestSupport.clickMenuItem
import com.vellanex.apps.mytask.AppTestSupport.currentFragment
import com.vellanex.apps.mytask.AppTestSupport.idle
import com.vellanex.apps.mytask.AppTestSupport.launch
import com.vellanex.apps.mytask.AppTestSupport.waitUntil
import com.vellanex.apps.mytask.MyTaskApp
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.ui.fragments.SettingsFragment
import com.vellanex.apps.mytask.ui.fragments.TaskFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/**
 * The settings screen, opened from the task list's menu; each preference is used as a person
 * does (a tap, or a pick in the list's dialog) and its effect checked where it shows.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Assigned only by openSettings, which every test calls first; touching activity before that
     * throws for the uninitialised lateinit.
     */
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Read through the controller at each use rather than stored, so it is whatever activity the
     * controller holds at that moment.
     */
    private val activity get() = controller.get()
    /**
     * Captured when JUnit builds the instance for a test, before that test changes them, and
     * restored in tearDown.
     */
    private val locale = Locale.getDefault()
    private val language = MyTaskApp.language

    @After
    fun tearDown() {
        AppTestSupport.destroyLaunched()
        // AppCompatDelegate's default night mode is static, so it is reset to FOLLOW_SYSTEM here;
        // otherwise the theme test's night setting would carry into later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        Locale.setDefault(locale)
        MyTaskApp.language = language
        app.database.close()
    }

    /** The task list (with its [rows]), then its menu's Settings item. */
    private fun openSettings(rows: Int = 0): SettingsFragment {
        controller = launch()
        // Settings is opened only once the bound row count equals rows; with the default 0 this
        // matches an empty list, so a test that added a task must pass 1 or the wait never
        // succeeds.
        waitUntil("task rows") { (currentFragment(activity) as? TaskFragment)?.binding?.recyclerView?.childCount == rows }
        clickMenuItem(activity, R.id.setting)
        waitUntil("settings") { currentFragment(activity) is SettingsFragment }
        return currentFragment(activity) as SettingsFragment
    }

    /**
     * The !! throws if the key is missing from the preference screen; performClick runs the same
     * click handling a tap does.
     */
    private fun SettingsFragment.tap(key: String) = findPreference<Preference>(key)!!.performClick()

    /** Opens the list preference's dialog and picks the entry with [value]. */
    private fun SettingsFragment.pick(key: String, value: String) {
        val list = findPreference<ListPreference>(key)!!
        list.performClick()
        // The choices appear in a dialog that shows asynchronously, so the item click waits for
        // it; findIndexOfValue turns the stored value into the entry's position in that list.
        waitUntil("$key dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, list.findIndexOfValue(value), 0)
        // Drains the main looper so the change listener, and any recreation it triggers, has run
        // before the caller asserts.
        idle()
    }

    /** Up from the settings to the task list; its rows are bound again with the new settings. */
    private fun firstRow(): View {
        // Goes up to the task list, then waits for exactly one bound row, so callers must have
        // added exactly one task.
        activity.onSupportNavigateUp()
        waitUntil("task list") { (currentFragment(activity) as? TaskFragment)?.binding?.recyclerView?.childCount == 1 }
        return (currentFragment(activity) as TaskFragment).binding.recyclerView.getChildAt(0)
    }

    @Test
    fun themeSetsTheNightMode() {
        // Picking the value "2" must set the static default to MODE_NIGHT_YES; the activity's
        // resources change only later, hence the wait that follows.
        openSettings().pick("theme_key", "2")
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        waitUntil("night resources") {
            // uiMode also carries the UI mode type bits, so only the night bits are masked out and
            // compared.
            activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        }
    }

    @Test
    fun languageIsAppliedToTheAppAndUndone() {
        openSettings().pick("language_key", "fr")
        // Both keys in the LANGUAGE preferences file must hold the chosen code; mode 0 is
        // MODE_PRIVATE.
        val prefs = app.getSharedPreferences("LANGUAGE", 0)
        assertEquals("fr", prefs.getString("Language", null))
        assertEquals("fr", prefs.getString("selectedLang", null))
        // The configuration changes only once the activity has been recreated, so this waits; the
        // JVM default locale must have been set to French as well.
        waitUntil("recreated in French") { activity.resources.configuration.locales[0].language == "fr" }
        assertEquals("fr", Locale.getDefault().language)
        // "-1": back to the system's language.
        (currentFragment(activity) as SettingsFragment).pick("language_key", "-1")
        // Robolectric's system language is English, so going back to the system's choice shows up
        // as the configuration returning to "en".
        waitUntil("recreated in English") { activity.resources.configuration.locales[0].language == "en" }
    }

    @Test
    fun fontSizeSizesTheListTitles() {
        addTask("Milk")
        val settings = openSettings(1)
        val font = settings.findPreference<ListPreference>("font_size")!!
        // The summary follows the chosen entry: medium before the pick, huge after choosing "22".
        assertEquals(activity.getString(R.string.medium), font.summary)
        settings.pick("font_size", "22")
        assertEquals(activity.getString(R.string.huge), font.summary)
        val title = firstRow().findViewById<TextView>(R.id.txt_title)
        // 22 sp converted with the test display's metrics; TextView.textSize is in pixels, so both
        // sides are pixels, with a small tolerance for float rounding.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22f, activity.resources.displayMetrics)
        assertEquals(px, title.textSize, 0.01f)
    }

    @Test
    fun progressSwitchShowsTheRowsProgress() {
        addTask("Milk", progress = 40f)
        // One tap on the task_progress switch must leave the row's bar visible and its label
        // reading "40 %" for progress 40f.
        openSettings(1).tap("task_progress")
        val row = firstRow()
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.progress_bar).visibility)
        assertEquals("40 %", row.findViewById<TextView>(R.id.task_progress).text.toString())
    }

    @Test
    fun reminderSwitchHidesTheReminderTime() {
        // A reminder a minute in the past gives the row a reminder time for the switch to hide.
        addTask("Milk", reminder = System.currentTimeMillis() - 60_000)
        openSettings(1).tap("show_reminder")
        assertEquals(View.GONE, firstRow().findViewById<TextView>(R.id.txt_reminder).visibility)
    }

    @Test
    fun subTaskSwitchHidesTheSubTasks() {
        addTask("Milk", subTasks = "1. Eggs")
        openSettings(1).tap("show_subtask")
        assertEquals(View.GONE, firstRow().findViewById<View>(R.id.txt_subtask).visibility)
    }

    @Test
    fun voiceButtonSwitchHidesTheVoiceButton() {
        // No task is needed: the voice button belongs to the activity, so it is looked up on the
        // activity, not in a row.
        openSettings().tap("show_voice_task_button")
        activity.onSupportNavigateUp()
        waitUntil("task list") { currentFragment(activity) is TaskFragment }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btn_voice_task).visibility)
    }

    @Test
    fun shareOffersTheStoreLinkThroughAChooser() {
        openSettings().tap("share_key")
        // nextStartedActivity takes the intents the activity started in order, so this reads the
        // one the tap produced.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real share intent in EXTRA_INTENT; its text must carry the app's
        // package name.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(app.packageName))
    }

    @Test
    fun rateOpensTheStorePageOrSaysThereIsNoStore() {
        val settings = openSettings()
        settings.tap("rate_key")
        val market = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=" + app.packageName, market.dataString)
        // Android throws ActivityNotFoundException when nothing handles the link.
        shadowOf(app).checkActivities(true)
        settings.tap("rate_key")
        assertEquals(activity.getString(R.string.no_store_app), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun feedbackComposesAMail() {
        openSettings().tap("feedback_key")
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // A bare mailto: URI with the address in EXTRA_EMAIL; only the array's first element is
        // checked.
        assertEquals("mailto:", mail.dataString)
        assertEquals(activity.getString(R.string.feedback_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
    }
}
