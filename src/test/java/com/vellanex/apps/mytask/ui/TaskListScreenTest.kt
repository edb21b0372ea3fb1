package com.vellanex.apps.mytask.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.tasks.ui.TaskSwipeCallback
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.data.model.Task
import com.vellanex.apps.mytask.ui.fragments.TaskFragment
import app.tasks.ui.AppUpdateListener
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import preferences.SortOrder
import r4.BaseApplication

/**
 * The start screen (J1, J2, J9, J10, J11, J15, J17, J36): MainActivity from its launcher intent shows
 * TaskFragment on the real database.
 */
@RunWith(RobolectricTestRunner::class)
class TaskListScreenTest {
    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        // The DataStore lives for the whole test process: start every test from the defaults.
        runBlocking {
            app.preferenceManager.updateSortOrder(SortOrder.BY_DATE, app)
            app.preferenceManager.updateHideCompleted(false, app)
            app.preferenceManager.updateViewType(false, app)
        }
    }

    @After
    fun tearDown() {
        TaskFragment.isSelectionMode = false
        TaskFragment.useGridLayout = false
        MainActivity.sharedText = null
        controller?.pause()?.stop()?.destroy()
        app.database.close()
    }

    private fun launch(intent: Intent? = null): MainActivity {
        val launcher = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        controller = Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
        idle()
        return controller!!.get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            idle()
        }
    }

    private fun navHost(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.my_container) as NavHostFragment

    private fun taskFragment(activity: MainActivity) =
        navHost(activity).childFragmentManager.fragments.first { it is TaskFragment } as TaskFragment

    private fun insert(title: String, done: Boolean = false) = runBlocking {
        app.repository.insertTask(Task(0, title, done, false, null, -1f, null, System.currentTimeMillis()))
    }

    @Test
    fun emptyListShowsTheCreateViewThenRowsAndProgress() {
        val fragment = taskFragment(launch())
        waitUntil { fragment.binding.emptyText.visibility == View.VISIBLE }
        assertEquals(View.GONE, fragment.binding.recyclerView.visibility)
        assertEquals(View.GONE, fragment.binding.progressBar.visibility)

        insert("Milk", done = true)
        insert("Eggs")
        waitUntil { fragment.taskAdapter.itemCount == 2 && fragment.binding.recyclerView.childCount == 2 }
        assertEquals(View.GONE, fragment.binding.emptyText.visibility)
        assertEquals(View.VISIBLE, fragment.binding.recyclerView.visibility)
        assertEquals("1 of 2 tasks done", fragment.binding.messageText.text.toString())
        assertEquals(50, fragment.binding.progressBar.progress)
        val titles = (0 until 2).map {
            fragment.binding.recyclerView.getChildAt(it).findViewById<TextView>(R.id.txt_title).text.toString()
        }
        assertTrue(titles.containsAll(listOf("Milk", "Eggs")))
    }

    @Test
    fun swipeLeftDeletesAndUndoBringsTheTaskBack() {
        val fragment = taskFragment(launch())
        insert("Milk")
        waitUntil { fragment.binding.recyclerView.childCount == 1 }
        val holder = fragment.binding.recyclerView.findViewHolderForAdapterPosition(0)!!
        TaskSwipeCallback(fragment).onSwiped(holder, ItemTouchHelper.LEFT)
        waitUntil { fragment.taskAdapter.itemCount == 0 && findSnackbar(fragment) != null }
        val action = findSnackbar(fragment)!!.findViewById<View>(com.google.android.material.R.id.snackbar_action)
        action.performClick()
        waitUntil { fragment.taskAdapter.itemCount == 1 }
        assertEquals("Milk", fragment.taskAdapter.currentList[0].title)
    }

    private fun findSnackbar(fragment: TaskFragment): View? {
        fun search(view: View): View? {
            if (view is Snackbar.SnackbarLayout) return view
            if (view is android.view.ViewGroup) {
                for (i in 0 until view.childCount) search(view.getChildAt(i))?.let { return it }
            }
            return null
        }
        return search(fragment.requireActivity().window.decorView)
    }

    @Test
    fun swipeRightPinsTheTask() {
        val fragment = taskFragment(launch())
        insert("Milk")
        waitUntil { fragment.binding.recyclerView.childCount == 1 }
        val holder = fragment.binding.recyclerView.findViewHolderForAdapterPosition(0)!!
        TaskSwipeCallback(fragment).onSwiped(holder, ItemTouchHelper.RIGHT)
        waitUntil { runBlocking { app.repository.getTaskById(fragment.taskAdapter.currentList[0].id).isImp } }
    }

    @Test
    fun longPressStartsSelectionAndSelectAllToggles() {
        val activity = launch()
        val fragment = taskFragment(activity)
        insert("Milk")
        insert("Eggs")
        waitUntil { fragment.binding.recyclerView.childCount == 2 }
        fragment.binding.recyclerView.getChildAt(0).performLongClick()
        idle()
        assertTrue(TaskFragment.isSelectionMode)
        assertNotNull(fragment.actionMode)
        assertEquals("1 of 2 selected", fragment.actionMode!!.title.toString())
        fragment.actionMode!!.finish()
        idle()
        assertFalse(TaskFragment.isSelectionMode)
    }

    @Test
    fun gridSwitchChangesTheLayoutManager() {
        val fragment = taskFragment(launch())
        insert("Milk")
        waitUntil { fragment.binding.recyclerView.childCount == 1 }
        runBlocking { app.preferenceManager.updateViewType(true, app) }
        waitUntil { fragment.binding.recyclerView.layoutManager is StaggeredGridLayoutManager }
        assertTrue(TaskFragment.useGridLayout)
    }

    @Test
    fun sharedTextOpensTheAddDialogWithIt() {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Call Bob")
            .setClass(app, MainActivity::class.java)
        val activity = launch(intent)
        val nav = navHost(activity).navController
        waitUntil { nav.currentDestination?.id == R.id.renameFragmentDialog }
        assertEquals("Call Bob", nav.currentBackStackEntry!!.arguments!!.getString("tak_title"))
        assertEquals(null, MainActivity.sharedText)
    }

    @Test
    fun downloadedUpdateOffersRestart() {
        val fragment = taskFragment(launch())
        val fake = FakeAppUpdateManager(app)
        fragment.appUpdateManager = fake
        fake.registerListener(AppUpdateListener(fragment))
        fake.setUpdateAvailable(2, AppUpdateType.FLEXIBLE)
        idle()
        val info = fake.appUpdateInfo.result
        fake.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, fragment.requireActivity(), 1)
        fake.userAcceptsUpdate()
        fake.downloadStarts()
        fake.downloadCompletes()
        idle()
        val snackbar = findSnackbar(fragment)!!
        snackbar.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        idle()
        assertTrue(fake.isInstallSplashScreenVisible)
    }

    @Test
    fun tapOpensTheSubTaskScreenAndTheRowButtonEditsOrDeletes() {
        val activity = launch()
        val fragment = taskFragment(activity)
        val nav = navHost(activity).navController
        insert("Open")
        waitUntil { fragment.binding.recyclerView.childCount == 1 }
        val id = fragment.taskAdapter.currentList[0].id

        fragment.binding.recyclerView.getChildAt(0).findViewById<View>(R.id.btn_delete).performClick()
        idle()
        assertEquals(R.id.renameFragmentDialog, nav.currentDestination?.id)
        assertEquals(id, nav.currentBackStackEntry!!.arguments!!.getInt("task_id"))
        assertEquals(0, fragment.selectedPosition)
        nav.popBackStack()
        idle()

        fragment.binding.recyclerView.getChildAt(0).performClick()
        idle()
        assertEquals(R.id.subTaskFragment, nav.currentDestination?.id)
        assertEquals(id, nav.currentBackStackEntry!!.arguments!!.getInt("id"))
    }

    @Test
    fun rowButtonOfADoneTaskAsksThenDeletes() {
        val fragment = taskFragment(launch())
        insert("Done", done = true)
        waitUntil { fragment.binding.recyclerView.childCount == 1 }
        fragment.binding.recyclerView.getChildAt(0).findViewById<View>(R.id.btn_delete).performClick()
        idle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { fragment.taskAdapter.itemCount == 0 }
    }

    @Test
    fun checkboxSavesTheDoneFlag() {
        val fragment = taskFragment(launch())
        insert("Milk")
        waitUntil { fragment.binding.recyclerView.childCount == 1 }
        fragment.binding.recyclerView.getChildAt(0).findViewById<View>(R.id.checkbox).performClick()
        waitUntil { fragment.taskAdapter.currentList.firstOrNull()?.isDone == true }
    }

    @Test
    fun menuHidesCompletedSortsAndAsksBeforeDeletingCompleted() {
        val activity = launch()
        val fragment = taskFragment(activity)
        val nav = navHost(activity).navController
        insert("Zebra")
        insert("Apple", done = true)
        waitUntil { fragment.taskAdapter.itemCount == 2 }

        shadowOf(activity).clickMenuItem(R.id.sortByName)
        waitUntil { fragment.taskAdapter.currentList.map { it.title } == listOf("Apple", "Zebra") }

        // The check item toggles its own state; a fresh test menu item starts unchecked.
        shadowOf(activity).clickMenuItem(R.id.showTask)
        waitUntil { fragment.taskAdapter.currentList.map { it.title } == listOf("Zebra") }

        shadowOf(activity).clickMenuItem(R.id.delete_all_completed_task)
        waitUntil { nav.currentDestination?.id == R.id.deleteAllCompletedDialogFragment }
    }

    @Test
    fun selectAllThenDeleteRemovesEveryRow() {
        val activity = launch()
        val fragment = taskFragment(activity)
        insert("Milk")
        insert("Eggs")
        waitUntil { fragment.binding.recyclerView.childCount == 2 }
        fragment.binding.recyclerView.getChildAt(0).performLongClick()
        idle()
        fragment.binding.recyclerView.getChildAt(1).performClick()
        idle()
        assertEquals("2 of 2 selected", fragment.actionMode!!.title.toString())
        val delete = org.robolectric.fakes.RoboMenuItem(R.id.action_delete)
        // The action mode's callback is reached through the action mode's menu item click.
        val callbackField = TaskFragment::class.java.getDeclaredField("actionModeCallback").apply { isAccessible = true }
        val callback = callbackField.get(fragment) as androidx.appcompat.view.ActionMode.Callback
        callback.onActionItemClicked(fragment.actionMode, delete)
        idle()
        val dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { fragment.taskAdapter.itemCount == 0 }
        assertFalse(TaskFragment.isSelectionMode)
    }

    @Test
    fun voiceButtonAddsTheRecognizedTask() {
        val recognizer = android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply {
                packageName = "com.example.speech"
                name = "Recognizer"
            }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent("android.speech.action.RECOGNIZE_SPEECH"), recognizer
        )
        val activity = launch()
        val fragment = taskFragment(activity)
        fragment.binding.secondaryFab.performClick()
        idle()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", started.intent.action)
        val data = Intent().putStringArrayListExtra(
            android.speech.RecognizerIntent.EXTRA_RESULTS, arrayListOf("Buy bread")
        )
        shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_OK, data)
        waitUntil { fragment.taskAdapter.currentList.map { it.title } == listOf("Buy bread") }
    }

    @Test
    fun searchFiltersByTitle() {
        val fragment = taskFragment(launch())
        insert("Milk")
        insert("Eggs")
        waitUntil { fragment.taskAdapter.itemCount == 2 && fragment.searchView != null }
        fragment.searchView!!.setQuery("Mil", false)
        waitUntil { fragment.taskAdapter.currentList.map { it.title } == listOf("Milk") }
    }
}
