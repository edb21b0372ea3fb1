/*
 * Checks MainActivity's shell under Robolectric: its navigation graph's dialogs, the launcher
 * shortcut's quick-add dialog, the delete-completed confirmation and the voice button. Each test
 * launches through AppTestSupport, idles the main looper, and reads the fragment on top of the
 * NavHostFragment's child fragment manager. Results are judged in the repository, whose
 * searchTasks flow is collected with a timeout until the saved titles match. The shortcut's intent
 * is built from the manifest's shortcut XML, so it follows what the resource declares. Launched
 * activities are destroyed and the database closed after every test.
 */
package com.vellanex.apps.mytask.ui

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.vellanex.apps.mytask.AppTestSupport
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.ui.fragments.AddUpdateTaskFragmentDialog
import com.vellanex.apps.mytask.data.model.Task
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.SortOrder
import com.vellanex.apps.mytask.BaseApplication
import java.util.Calendar

/**
 * The app shell: MainActivity hosts the navigation graph, the Hilt-style bases get their fragment
 * component and the application's view-model factory, and the dialogs open; the launcher
 * shortcut's quick-add dialog. The settings screen is SettingsTest.
 */
@RunWith(RobolectricTestRunner::class)
class ShellTest {

    /**
     * Looked up on each use, since Robolectric gives every test a fresh application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication

    @After
    fun tearDown() {
        AppTestSupport.destroyLaunched()
        app.database.close()
    }

    /**
     * Collects the first emission of the name-sorted, unfiltered task list whose titles satisfy
     * predicate, so a test waits for the database write and not just the click; after 10 seconds
     * withTimeout throws and the test fails.
     */
    private fun awaitTitles(predicate: (List<String>) -> Boolean): List<String> = runBlocking {
        withTimeout(10_000) {
            app.repository.searchTasks("", SortOrder.BY_NAME, false).first { tasks -> predicate(tasks.map { it.title }) }
                .map { it.title }
        }
    }

    private fun launch(intent: Intent? = null): MainActivity {
        // Uses the launcher intent unless a test passes its own, then idles the main looper so the
        // start destination exists before the test looks for it.
        val activity = AppTestSupport.launch(intent ?: AppTestSupport.launcherIntent()).get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun current(activity: MainActivity): Fragment {
        // The top of the navigation stack is the last child fragment of the NavHostFragment in
        // my_container; idling first lets a navigate() just called commit.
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
                // Argument keys and values as this destination takes them; the title under
                // tak_title must come out prefilled in the dialog's text field.
                putBoolean("source", false); putInt("task_id", -1)
                putString("tak_title", "Buy milk"); putInt("subTaskId", -1)
            }
        )
        val dialog = current(activity) as AddUpdateTaskFragmentDialog
        // The dialog must show as a BottomSheetDialog with the passed title and the reminder field
        // visible.
        assertTrue(dialog.dialog is BottomSheetDialog)
        assertEquals("Buy milk", dialog.binding.txtRename.text.toString())
        assertEquals(View.VISIBLE, dialog.binding.txtReminder.visibility)
        // Copy puts the field's text on the system clipboard, read back through ClipboardManager.
        dialog.binding.btnCopy.performClick()
        val clipboard = activity.getSystemService(android.content.ClipboardManager::class.java)
        assertEquals("Buy milk", clipboard.primaryClip!!.getItemAt(0).text.toString())
        dialog.binding.btnSave.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Any of three states counts as closed: being removed, its dialog already released, or
        // that dialog no longer showing.
        assertTrue(dialog.isRemoving || dialog.dialog == null || !dialog.dialog!!.isShowing)
        assertEquals(listOf("Buy milk"), awaitTitles { it.isNotEmpty() })
    }

    @Test
    fun launcherShortcutOpensTheQuickAddDialogWhichSaves() {
        // The shortcut as the launcher reads it: the manifest's meta-data names the xml, whose
        // intent the launcher starts in a new, cleared task.
        val info = app.packageManager.getActivityInfo(
            android.content.ComponentName(app, MainActivity::class.java), android.content.pm.PackageManager.GET_META_DATA
        )
        // The meta-data entry holds the resource id of the shortcuts XML.
        val xml = app.resources.getXml(info.metaData.getInt("android.app.shortcuts"))
        // Advances the parser to the first start tag named intent, where the attributes below are
        // then read.
        while (xml.next() != org.xmlpull.v1.XmlPullParser.START_TAG || xml.name != "intent") Unit
        // The attributes are in the android namespace, as written in the shortcuts XML.
        fun attr(name: String) = xml.getAttributeValue("http://schemas.android.com/apk/res/android", name)
        val intent = Intent(attr("action"), android.net.Uri.parse(attr("data")))
            .setClassName(attr("targetPackage"), attr("targetClass"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val activity = launch(intent)
        val dialog = current(activity) as com.vellanex.apps.mytask.ui.fragments.ShortcutFragmentDialog
        assertEquals(-1, dialog.args.taskId)
        // Ticking the important box shows the txtImp label and unticking hides it again, before it
        // is ticked for real after the reminder pick.
        dialog.binding.cbImpTask.performClick()
        assertEquals(View.VISIBLE, dialog.binding.txtImp.visibility)
        dialog.binding.cbImpTask.performClick()
        assertEquals(View.GONE, dialog.binding.txtImp.visibility)
        dialog.binding.txtRename.setText("Water the orchdi")
        dialog.binding.txtReminder.performClick()
        // Picks a date one day ahead through the shared helper, so the reminder lies in the
        // future.
        AppTestSupport.pickDateAndTime(activity, Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) })
        // The title corrected and the important box ticked after the pick are saved too.
        dialog.binding.txtRename.setText("Water the orchid")
        dialog.binding.cbImpTask.performClick()
        dialog.binding.btnSave.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Water the orchid"), awaitTitles { it.isNotEmpty() })
        // Queries the repository again to check the important flag ticked after the pick was
        // stored.
        assertTrue(runBlocking { app.repository.searchTasks("", SortOrder.BY_NAME, false).first()[0].isImp })
        // Once saved, the quick-add dialog gives way to the task list.
        assertTrue(current(activity) is com.vellanex.apps.mytask.ui.fragments.TaskFragment)
    }

    @Test
    fun deleteAllCompletedDialogDeletesOnlyDoneTasks() {
        runBlocking {
            // One open and one done task, so the effect of the dialog can be told apart.
            app.repository.insertTask(Task(0, "open", false))
            app.repository.insertTask(Task(0, "done", true))
        }
        val activity = launch()
        activity.navController.navigate(R.id.action_global_deleteAllCompletedDialogFragment)
        val dialog = current(activity) as com.vellanex.apps.mytask.ui.fragments.DeleteAllCompletedDialogFragment
        (dialog.dialog as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The predicate waits for exactly ["open"], so an emission from before the delete is
        // skipped.
        assertEquals(listOf("open"), awaitTitles { it == listOf("open") })
    }

    @Test
    fun voiceButtonWithoutRecognizerShowsAToast() {
        val activity = launch()
        // No speech recognizer is registered with Robolectric's package manager, so the button
        // takes its no-recognizer path and shows a toast.
        activity.findViewById<View>(R.id.btn_voice_task).performClick()
        assertEquals(activity.getString(R.string.speech_not_available), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

}
