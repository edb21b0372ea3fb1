package com.vellanex.apps.mytask.ui

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import app.tasks.ui.DeleteAllCompletedDialogArgs
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.ui.fragments.AddUpdateTaskFragmentDialog
import com.vellanex.apps.mytask.ui.fragments.DeleteAllCompletedDialogFragment2
import com.vellanex.apps.mytask.ui.fragments.SettingsFragment
import com.vellanex.apps.mytask.data.model.Task
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.SortOrder
import r4.BaseApplication

/**
 * The app shell: MainActivity hosts the navigation graph, the Hilt-style bases get their fragment
 * component and the application's view-model factory, and the dialogs and settings open.
 */
@RunWith(RobolectricTestRunner::class)
class ShellTest {

    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication

    @After
    fun tearDown() {
        app.database.close()
    }

    private fun awaitTitles(predicate: (List<String>) -> Boolean): List<String> = runBlocking {
        withTimeout(10_000) {
            app.repository.searchTasks("", SortOrder.BY_NAME, false).first { tasks -> predicate(tasks.map { it.title }) }
                .map { it.title }
        }
    }

    private fun launch(intent: Intent? = null): MainActivity {
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)
        val activity = controller.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun current(activity: MainActivity): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.my_container) as NavHostFragment
        shadowOf(Looper.getMainLooper()).idle()
        return host.childFragmentManager.fragments.last()
    }

    @Test
    fun addDialogOpensAsBottomSheetWithTheGivenTitle() {
        val activity = launch()
        activity.navController.navigate(
            R.id.renameFragmentDialog,
            Bundle().apply {
                putBoolean("source", false); putInt("task_id", -1)
                putString("tak_title", "Buy milk"); putInt("subTaskId", -1)
            }
        )
        val dialog = current(activity) as AddUpdateTaskFragmentDialog
        assertTrue(dialog.dialog is BottomSheetDialog)
        assertEquals("Buy milk", dialog.binding.txtRename.text.toString())
        assertEquals(View.VISIBLE, dialog.binding.txtReminder.visibility)
        dialog.binding.btnCopy.performClick()
        val clipboard = activity.getSystemService(android.content.ClipboardManager::class.java)
        assertEquals("Buy milk", clipboard.primaryClip!!.getItemAt(0).text.toString())
        dialog.binding.btnSave.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isRemoving || dialog.dialog == null || !dialog.dialog!!.isShowing)
        assertEquals(listOf("Buy milk"), awaitTitles { it.isNotEmpty() })
    }

    @Test
    fun shortcutDialogSavesATask() {
        val activity = launch()
        activity.navController.navigate(R.id.shortcutFragmentDialog)
        val dialog = current(activity) as com.vellanex.apps.mytask.ui.fragments.ShortcutFragmentDialog
        dialog.binding.txtRename.setText("Call mum")
        dialog.binding.cbImpTask.isChecked = true
        assertEquals(View.VISIBLE, dialog.binding.txtImp.visibility)
        dialog.binding.btnSave.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Call mum"), awaitTitles { it.isNotEmpty() })
    }

    @Test
    fun deleteAllCompletedDialogDeletesOnlyDoneTasks() {
        runBlocking {
            app.repository.insertTask(Task(0, "open", false))
            app.repository.insertTask(Task(0, "done", true))
        }
        val activity = launch()
        activity.navController.navigate(R.id.action_global_deleteAllCompletedDialogFragment)
        val dialog = current(activity) as com.vellanex.apps.mytask.ui.fragments.DeleteAllCompletedDialogFragment
        (dialog.dialog as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("open"), awaitTitles { it == listOf("open") })
    }

    @Test
    fun settingsWireTheirHandlers() {
        val activity = launch()
        activity.navController.navigate(R.id.settingsFragment)
        val settings = current(activity) as SettingsFragment
        val feedback = settings.findPreference<Preference>("feedback_key")!!
        feedback.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, started.action)
        settings.findPreference<Preference>("rate_key")!!.performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        settings.findPreference<Preference>("share_key")!!.performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        val font = settings.findPreference<androidx.preference.ListPreference>("font_size")!!
        assertTrue(font.callChangeListener("22"))
        assertEquals(activity.getString(R.string.huge), font.summary)
    }

    @Test
    fun languageAndThemeAreApplied() {
        val activity = launch()
        activity.navController.navigate(R.id.settingsFragment)
        val settings = current(activity) as SettingsFragment
        val before = com.vellanex.apps.mytask.MyTaskApp.language
        try {
            assertTrue(settings.findPreference<Preference>("language_key")!!.callChangeListener("fr"))
            val prefs = activity.getSharedPreferences("LANGUAGE", android.content.Context.MODE_PRIVATE)
            assertEquals("fr", prefs.getString("Language", null))
            assertEquals("fr", prefs.getString("selectedLang", null))
            assertEquals("fr", com.vellanex.apps.mytask.MyTaskApp.language)
            assertTrue(settings.findPreference<Preference>("theme_key")!!.callChangeListener("2"))
            assertEquals(2, androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode())
        } finally {
            com.vellanex.apps.mytask.MyTaskApp.language = before
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(-1)
        }
    }

    @Test
    fun voiceButtonWithoutRecognizerShowsAToastAndWithOneAddsTheSpokenTask() {
        val activity = launch()
        activity.findViewById<View>(R.id.btn_voice_task).performClick()
        assertEquals(activity.getString(R.string.speech_not_available), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())

        val speech = Intent("android.speech.action.RECOGNIZE_SPEECH")
        shadowOf(activity.packageManager).addResolveInfoForIntent(speech, android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "speech"; name = "Speech" }
        })
        activity.findViewById<View>(R.id.btn_voice_task).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", started.intent.action)
        shadowOf(activity).receiveResult(
            started.intent, android.app.Activity.RESULT_OK,
            Intent().putStringArrayListExtra("android.speech.extra.RESULTS", arrayListOf("Water plants"))
        )
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Water plants"), awaitTitles { it.isNotEmpty() })
    }

    @Test
    fun deleteCompletedSubTasksDialogReadsItsTask() {
        val activity = launch()
        activity.navController.navigate(
            R.id.deleteAllCompletedDialogFragment2, Bundle().apply { putInt("taskID", 7) }
        )
        val dialog = current(activity) as DeleteAllCompletedDialogFragment2
        assertEquals(7, (dialog.args.value as DeleteAllCompletedDialogArgs).taskId)
        assertTrue(dialog.dialog!!.isShowing)
    }
}
