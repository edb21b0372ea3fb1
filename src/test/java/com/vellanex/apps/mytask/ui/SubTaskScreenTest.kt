/*
 * Tests the sub-task screen end to end under Robolectric. Each test stores a task and its
 * sub-tasks through the repository, launches MainActivity and taps the task's row, then works that
 * screen's rows, swipes, action mode, menu and dialogs. Both the adapter or on-screen rows and the
 * repository's contents are checked afterwards. setUp stores sort-by-date with completed sub-tasks
 * shown, so rows follow the time stamps the tests pass. Most checks wait rather than assert at
 * once because Room reads and writes off the main thread, and tearDown clears the static selection
 * and layout state these screens share.
 */
package com.vellanex.apps.mytask.ui

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Paint
import android.speech.RecognizerIntent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import com.vellanex.apps.mytask.AppTestSupport.addTask
import com.vellanex.apps.mytask.AppTestSupport.app
import com.vellanex.apps.mytask.AppTestSupport.clickMenuItem
import com.vellanex.apps.mytask.AppTestSupport.currentFragment
import com.vellanex.apps.mytask.AppTestSupport.findView
import com.vellanex.apps.mytask.AppTestSupport.idle
import com.vellanex.apps.mytask.AppTestSupport.launch
import com.vellanex.apps.mytask.AppTestSupport.pressDialogButton
import com.vellanex.apps.mytask.AppTestSupport.swipe
import com.vellanex.apps.mytask.AppTestSupport.waitUntil
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.data.model.SubTask
import com.vellanex.apps.mytask.ui.fragments.AddUpdateTaskFragmentDialog
import com.vellanex.apps.mytask.ui.fragments.DeleteAllCompletedDialogFragment2
import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment
import com.vellanex.apps.mytask.ui.fragments.TaskFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import preferences.SortOrder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The sub-task screen: a task's row tapped on the task list, then the buttons,
 * rows, swipes, menu and dialogs of that screen, down to the database.
 */
@RunWith(RobolectricTestRunner::class)
class SubTaskScreenTest {
    /**
     * Nullable so tearDown skips the lifecycle calls when a test fails before launching.
     */
    private var controller: ActivityController<MainActivity>? = null
    private val activity get() = controller!!.get()
    /**
     * Set by open and again after a recreate, because the recreated screen is a new fragment
     * instance.
     */
    private lateinit var fragment: SubTaskFragment
    /**
     * Read through fragment on each use, so it always follows the current binding.
     */
    private val list get() = fragment.binding.subTaskRecyclerView

    @Before
    fun setUp() = runBlocking {
        // Sort by date so rows follow the time values given to addSub; hide-completed off so every
        // sub-task is listed; view type reset to false.
        app.preferenceManager.updateSortOrder(SortOrder.BY_DATE, app)
        app.preferenceManager.updateHideCompleted(false, app)
        app.preferenceManager.updateViewType(false, app)
    }

    @After
    fun tearDown() {
        // Skipped when no activity was launched.
        controller?.pause()?.stop()?.destroy()
        // What a new process starts with: the statics the screens share.
        SubTaskFragment.selectionMode = false
        SubTaskFragment.allSelected = false
        SubTaskFragment.selectedItems = null
        SubTaskFragment.selectedCount = 0
        TaskFragment.useGridLayout = false
        app.database.close()
    }

    /** Starts the app and taps the task's row, as a person opens its sub-task screen. */
    private fun open(title: String) {
        controller = launch()
        waitUntil("task list") { currentFragment(activity) is TaskFragment }
        val rows = (currentFragment(activity) as TaskFragment).binding.recyclerView
        // Only rows currently on screen are searched, so the task must be among the first visible
        // rows.
        fun row() = (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.txt_title).text.toString() == title }
        waitUntil("the row") { row() != null }
        row()!!.performClick()
        waitUntil("sub-task screen") { (currentFragment(activity) as? SubTaskFragment)?.view != null }
        fragment = currentFragment(activity) as SubTaskFragment
        // The task is read inside runCatching, so any failure to read it before the screen has
        // loaded it counts as not loaded yet.
        waitUntil("its task") { runCatching { fragment.task.title == title }.getOrDefault(false) }
    }

    /**
     * Tests pass small times such as 1, 2 and 3 to set the by-date order; without one, the current
     * time is used.
     */
    private fun addSub(taskId: Int, title: String, done: Boolean = false, time: Long = System.currentTimeMillis()) =
        runBlocking { app.repository.insertSubTask(SubTask(taskId, title, done, false, 0, time)) }
    /**
     * First emission of the stored sub-tasks for the task, unfiltered and by date, so checks see
     * the database rather than the adapter.
     */
    private fun saved(taskId: Int) =
        runBlocking { app.repository.getSubTasksForTask(taskId, "", SortOrder.BY_DATE, false).first() }
    private fun task(id: Int) = runBlocking { app.repository.getTaskById(id) }
    /**
     * The adapter's titles, including rows scrolled off screen.
     */
    private fun shown() = fragment.subTaskAdapter.currentList.map { it.subTitle }
    /** Waits until the adapter holds [titles] and every row on screen shows one of them. */
    private fun waitForRows(vararg titles: String) = waitUntil("rows ${titles.toList()}") {
        val onScreen = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.txt_title).text.toString() }
        // Three conditions: the adapter holds exactly these titles in order, every visible row
        // shows one of them, and an empty list means no visible rows. For example, after "Bags" is
        // deleted from ["Bags", "Tickets"], a still-bound "Bags" row keeps the wait going.
        shown() == titles.toList() && titles.toList().containsAll(onScreen) && onScreen.isEmpty() == titles.isEmpty()
    }
    /**
     * Throws NoSuchElementException if no visible row has that title.
     */
    private fun row(title: String) = (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.txt_title).text.toString() == title }
    private fun struck(title: String) =
        row(title).findViewById<TextView>(R.id.txt_title).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0
    /**
     * Clicks the given view, then waits until the add/edit dialog has its view before returning
     * it.
     */
    private fun openDialog(click: View): AddUpdateTaskFragmentDialog {
        click.performClick()
        waitUntil("the dialog") { (currentFragment(activity) as? AddUpdateTaskFragmentDialog)?.view != null }
        return currentFragment(activity) as AddUpdateTaskFragmentDialog
    }

    @Test
    fun listShowsTheSubTasksTheirProgressAndTheTasksReminder() {
        // A reminder a minute in the past, which the screen must show in red.
        val reminder = System.currentTimeMillis() - 60_000
        val id = addTask("Trip", reminder = reminder)
        // One of three done: the bar reads 33, from 1 × 100 / 3 truncated to an integer.
        addSub(id, "Pack", done = true, time = 1)
        addSub(id, "Book", time = 2)
        addSub(id, "Go", time = 3)
        open("Trip")
        waitForRows("Pack", "Book", "Go")
        assertTrue(struck("Pack"))
        assertFalse(struck("Book"))
        waitUntil("progress") { fragment.binding.progressBar.progress == 33 }
        assertEquals("1 of 3 sub-tasks done", fragment.binding.txtTaskProgress.text.toString())
        // With sub-tasks present, the empty-state button is hidden.
        assertEquals(View.GONE, fragment.binding.btnCreateNewTask.visibility)
        val txtReminder = fragment.binding.txtReminder
        waitUntil("reminder row") { fragment.binding.btnCancelReminder.visibility == View.VISIBLE }
        // The reminder text is the time formatted as dd MMM, yyyy hh:mm a in the default locale.
        assertEquals(SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.getDefault()).format(Date(reminder)), txtReminder.text.toString())
        assertEquals(ContextCompat.getColor(activity, R.color.red), txtReminder.currentTextColor)
    }

    @Test
    fun emptyScreenAddsASubTaskThroughTheDialogWithoutReminder() {
        val id = addTask("Shop")
        open("Shop")
        // With no sub-tasks the empty-state button shows while the list and the cancel-reminder
        // button are hidden.
        waitUntil("empty view") { fragment.binding.btnCreateNewTask.visibility == View.VISIBLE }
        assertEquals(View.GONE, fragment.binding.subTaskRecyclerView.visibility)
        assertEquals(View.GONE, fragment.binding.btnCancelReminder.visibility)
        val dialog = openDialog(fragment.binding.btnCreateNewTask)
        // When a sub-task is added, the dialog hides its reminder field.
        assertEquals(View.GONE, dialog.binding.txtReminder.visibility)
        dialog.binding.txtRename.setText("Milk")
        dialog.binding.btnSave.performClick()
        waitForRows("Milk")
        // saved returns exactly one sub-task whose id field equals the task's id, so the new one
        // was stored under this task.
        assertEquals(listOf(id), saved(id).map { it.id })
        assertEquals(View.GONE, fragment.binding.btnCreateNewTask.visibility)
        // The screen's add button adds a second sub-task, which sorts after the first by time.
        openDialog(fragment.binding.btnAddTask).binding.apply { txtRename.setText("Eggs"); btnSave.performClick() }
        waitForRows("Milk", "Eggs")
    }

    @Test
    fun spokenTextBecomesASubTask() {
        val id = addTask("Call")
        // A resolver entry for the speech intent, so the screen finds a recognizer and starts it
        // for a result.
        val speech = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "speech"; name = "speech.Recognizer" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), speech)
        open("Call")
        fragment.binding.btnVoiceTask.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.action)
        // Two candidates come back; only the first, "mum", must become a sub-task.
        val spoken = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("mum", "mom"))
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, spoken)
        waitForRows("mum")
        assertEquals(listOf(id), saved(id).map { it.id })
    }

    @Test
    fun editIconEditsAnOpenSubTaskAndDeletesADoneOne() {
        val id = addTask("Plan")
        addSub(id, "Draft", time = 1)
        addSub(id, "Old", done = true, time = 2)
        open("Plan")
        waitForRows("Draft", "Old")
        // On an open sub-task the row's btn_delete view opens the edit dialog, prefilled once the
        // sub-task has loaded.
        val dialog = openDialog(row("Draft").findViewById(R.id.btn_delete))
        waitUntil("the sub-task in the dialog") { dialog.binding.txtRename.text.toString() == "Draft" }
        dialog.binding.txtRename.setText("Final")
        dialog.binding.btnSave.performClick()
        // The save stamps the sub-task with the current time, so it now sorts last.
        waitForRows("Old", "Final")
        // On a done sub-task the same view asks to delete, and pressDialogButton confirms.
        row("Old").findViewById<View>(R.id.btn_delete).performClick()
        idle()
        pressDialogButton()
        waitForRows("Final")
        assertEquals(listOf("Final"), saved(id).map { it.subTitle })
    }

    @Test
    fun checkBoxSavesTheSubTaskDoneAndOpenAgain() {
        val id = addTask("Home")
        addSub(id, "Sweep")
        open("Home")
        waitForRows("Sweep")
        // One tap stores the sub-task done and strikes its title; the second tap must reverse
        // both.
        row("Sweep").findViewById<View>(R.id.checkbox).performClick()
        waitUntil("saved done") { saved(id).single().isDone && struck("Sweep") }
        row("Sweep").findViewById<View>(R.id.checkbox).performClick()
        waitUntil("saved open") { !saved(id).single().isDone && !struck("Sweep") }
    }

    @Test
    fun swipeLeftDeletesWithUndoAndSwipeRightPins() {
        val id = addTask("Trip")
        addSub(id, "Bags", time = 1)
        addSub(id, "Tickets", time = 2)
        open("Trip")
        waitForRows("Bags", "Tickets")
        // A left swipe deletes at once and offers undo in a snackbar, whose action button is found
        // in the window by its text.
        swipe(list, 0, ItemTouchHelper.LEFT)
        waitForRows("Tickets")
        val undo = activity.getString(R.string.undo)
        waitUntil("snackbar") { findView(activity.window.decorView) { it is Button && it.text.toString() == undo } != null }
        findView(activity.window.decorView) { it is Button && it.text.toString() == undo }!!.performClick()
        waitForRows("Bags", "Tickets")
        // A right swipe on the second row marks Tickets important, which moves it to the top.
        swipe(list, 1, ItemTouchHelper.RIGHT)
        waitForRows("Tickets", "Bags")
        assertTrue(saved(id).first { it.subTitle == "Tickets" }.isImportant)
        assertEquals(View.VISIBLE, row("Tickets").findViewById<View>(R.id.img_imp).visibility)
    }

    @Test
    fun undoRestoresTheSameSubTaskUnderTheSameTask() {
        val id = addTask("Trip")
        addSub(id, "Bags", time = 1)
        open("Trip")
        waitForRows("Bags")
        // The whole stored record is kept, so after undo the same id, time and fields must come
        // back, not a new row.
        val before = saved(id).single()
        swipe(list, 0, ItemTouchHelper.LEFT)
        waitUntil("deleted") { saved(id).isEmpty() }
        val undo = activity.getString(R.string.undo)
        waitUntil("snackbar") { findView(activity.window.decorView) { it is Button && it.text.toString() == undo } != null }
        findView(activity.window.decorView) { it is Button && it.text.toString() == undo }!!.performClick()
        waitForRows("Bags")
        assertEquals(before, saved(id).single())
    }

    @Test
    fun shareTextNumbersZeroOneAndTwoSubTasks() {
        val id = addTask("Trip")
        open("Trip")
        // On this screen the menu item with id setting shares the task; each call reads the next
        // started intent.
        fun shared(): String? {
            clickMenuItem(activity, R.id.setting)
            return shadowOf(activity).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)
        }
        waitForRows()
        // With no sub-tasks the text is the title and a colon alone; each sub-task adds a numbered
        // line beneath it.
        assertEquals("Trip :", shared())
        addSub(id, "Pack", time = 1)
        waitForRows("Pack")
        assertEquals("Trip :\n1. Pack", shared())
        addSub(id, "Go", time = 2)
        waitForRows("Pack", "Go")
        assertEquals("Trip :\n1. Pack\n2. Go", shared())
    }

    @Test
    fun longPressSelectsAndDeleteRemovesTheSelectedAfterConfirmation() {
        val id = addTask("Move")
        addSub(id, "Box", time = 1)
        addSub(id, "Van", time = 2)
        addSub(id, "Keys", time = 3)
        open("Move")
        waitForRows("Box", "Van", "Keys")
        // A long press starts the action mode with that row selected; a plain tap then adds
        // another row.
        row("Box").performLongClick()
        row("Van").performClick()
        idle()
        // The title counts the selected rows against all rows shown.
        assertEquals("2 of 3 selected", fragment.actionMode!!.title.toString())
        fragment.actionMode!!.menu.performIdentifierAction(R.id.action_delete, 0)
        idle()
        pressDialogButton()
        waitForRows("Keys")
        assertEquals(activity.getString(R.string.notify_delete), ShadowToast.getTextOfLatestToast())
        // Deleting ends the selection, which clears the static flag.
        assertFalse(SubTaskFragment.selectionMode)
    }

    @Test
    fun aSelectionCutShortByARecreatedScreenLeavesRowTapsWorking() {
        val id = addTask("Move")
        addSub(id, "Box", time = 1)
        addSub(id, "Van", time = 2)
        open("Move")
        waitForRows("Box", "Van")
        row("Box").performLongClick()
        // The screen is built again (a rotation): its action bar is gone, and with it the selection.
        controller!!.recreate()
        waitUntil("sub-task screen") { (currentFragment(activity) as? SubTaskFragment)?.view != null }
        fragment = currentFragment(activity) as SubTaskFragment
        waitForRows("Box", "Van")
        // The tap must open the edit dialog rather than toggle a selection that no longer exists.
        row("Van").performClick()
        waitUntil("the edit dialog") { (currentFragment(activity) as? AddUpdateTaskFragmentDialog)?.view != null }
    }

    @Test
    fun selectionSurvivesScrollingAndDeleteRemovesTheSelected() {
        val id = addTask("Move")
        // 14 rows are more than fit on screen, so scrolling rebinds rows.
        for (i in 1..14) addSub(id, "S$i", time = i.toLong())
        open("Move")
        waitUntil("rows") { shown().size == 14 && list.childCount > 2 }
        list.getChildAt(0).performLongClick()
        list.getChildAt(1).performClick()
        // Scrolling to the end and back rebinds the first rows; the count must still read 2, so
        // the selection is held by the fragment, not by the row views.
        list.scrollToPosition(13); idle()
        list.scrollToPosition(0); idle()
        assertEquals("2 of 14 selected", fragment.actionMode!!.title.toString())
        // Select all, then one row deselected: it stays deselected when rows are bound again.
        fragment.actionMode!!.menu.performIdentifierAction(R.id.action_selectAll, 0)
        idle()
        // After select-all, deselecting the second row leaves 13 of 14.
        list.getChildAt(1).performClick()
        assertEquals("13 of 14 selected", fragment.actionMode!!.title.toString())
        // Far enough that the first rows are bound again, not taken back from the view cache.
        for (position in listOf(13, 7, 0)) { list.scrollToPosition(position); idle() }
        fragment.actionMode!!.menu.performIdentifierAction(R.id.action_delete, 0)
        idle()
        pressDialogButton()
        waitUntil("thirteen deleted") { saved(id).size == 1 }
        // Only the deselected S2 is left.
        assertEquals(listOf("S2"), saved(id).map { it.subTitle })
    }

    @Test
    fun selectAllDeletesTheShownSubTasksAndWithoutAFilterEveryOne() {
        val id = addTask("Bathroom")
        addSub(id, "Regrout tiles", time = 1)
        addSub(id, "New mirror", done = true, time = 2)
        addSub(id, "Seal bath", time = 3)
        open("Bathroom")
        // showTask toggles hiding completed sub-tasks; here it hides New mirror.
        clickMenuItem(activity, R.id.showTask)
        waitForRows("Regrout tiles", "Seal bath")
        row("Seal bath").performLongClick()
        fragment.actionMode!!.menu.performIdentifierAction(R.id.action_selectAll, 0)
        // Select-all covers only the 2 rows shown, not the hidden done one.
        assertEquals("2 of 2 selected", fragment.actionMode!!.title.toString())
        fragment.actionMode!!.menu.performIdentifierAction(R.id.action_delete, 0)
        idle()
        pressDialogButton()
        // The hidden done sub-task survives the delete.
        waitUntil("the shown ones gone") { saved(id).map { it.subTitle } == listOf("New mirror") }

        addSub(id, "Box", time = 4)
        // Toggled again, completed sub-tasks show; with no filter, select-all takes every sub-task
        // and the empty view returns.
        clickMenuItem(activity, R.id.showTask)
        waitForRows("New mirror", "Box")
        row("Box").performLongClick()
        fragment.actionMode!!.menu.performIdentifierAction(R.id.action_selectAll, 0)
        fragment.actionMode!!.menu.performIdentifierAction(R.id.action_delete, 0)
        idle()
        pressDialogButton()
        waitUntil("all gone") { saved(id).isEmpty() && shown().isEmpty() }
        waitUntil("empty view") { fragment.binding.btnCreateNewTask.visibility == View.VISIBLE }
    }

    @Test
    fun menuSearchesSortsHidesCompletedAndShares() {
        val id = addTask("Fruit")
        addSub(id, "Cherry", done = true, time = 1)
        addSub(id, "banana", time = 2)
        addSub(id, "Apple", time = 3)
        open("Fruit")
        waitForRows("Cherry", "banana", "Apple")
        // By name, without regard to case.
        clickMenuItem(activity, R.id.sortByName)
        waitForRows("Apple", "banana", "Cherry")
        clickMenuItem(activity, R.id.showTask)
        waitForRows("Apple", "banana")
        // The bar still counts the hidden done sub-task.
        waitUntil("progress of all") { fragment.binding.progressBar.progress == 33 }
        clickMenuItem(activity, R.id.showTask)
        waitForRows("Apple", "banana", "Cherry")
        // The search view sits in the toolbar's menu; expanding it gives fragment.searchView.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).expandActionView()
        // The query filters the list: "an" leaves only banana, and an empty query brings all three
        // back.
        fragment.searchView!!.setQuery("an", false)
        waitForRows("banana")
        fragment.searchView!!.setQuery("", false)
        waitForRows("Apple", "banana", "Cherry")

        clickMenuItem(activity, R.id.setting)
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text numbers the sub-tasks in the current name order.
        assertEquals("Fruit :\n1. Apple\n2. banana\n3. Cherry", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun deleteCompletedAsksThenDeletesOnlyThisTasksDoneSubTasks() {
        // A done sub-task under another task must survive this screen's delete.
        val other = addTask("Other")
        addSub(other, "Elsewhere", done = true)
        val id = addTask("Fruit")
        addSub(id, "Cherry", done = true, time = 1)
        addSub(id, "Banana", time = 2)
        open("Fruit")
        waitForRows("Cherry", "Banana")
        clickMenuItem(activity, R.id.delete_all_completed_task)
        waitUntil("confirmation") { currentFragment(activity) is DeleteAllCompletedDialogFragment2 }
        pressDialogButton()
        waitForRows("Banana")
        assertEquals(listOf("Elsewhere"), saved(other).map { it.subTitle })
    }

    @Test
    fun leavingSavesProgressAndSummaryAndAFullTaskIsDone() {
        val id = addTask("Camping trip")
        addSub(id, "Pack", done = true, time = 1)
        addSub(id, "Tent", done = true, time = 2)
        addSub(id, "Go", time = 3)
        open("Camping trip")
        // With the completed ones hidden, what is saved is still that of all the sub-tasks.
        clickMenuItem(activity, R.id.showTask)
        waitForRows("Go")
        row("Go").findViewById<View>(R.id.checkbox).performClick()
        // With Go ticked all three are done: the bar is full and the list is empty because
        // completed ones are hidden.
        waitUntil("full bar") { fragment.binding.progressBar.progress == 100 && shown().isEmpty() }
        // Leaving must write the done flag, progress 100 and a numbered summary of all sub-tasks,
        // hidden ones included, to the task.
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil("task list") { currentFragment(activity) is TaskFragment }
        waitUntil("saved task") { task(id).let { it.isDone && it.progress == 100f && it.subTaskList == "1. Pack\n2. Tent\n3. Go" } }
    }

    @Test
    fun leavingBeforeTheTaskHasLoadedLeavesItAsItWas() {
        // The task has a stored summary, "1. Keep", but no sub-task rows; leaving before the load
        // returns must leave that summary unchanged.
        val id = addTask("Quick look", subTasks = "1. Keep")
        controller = launch()
        val host = activity.supportFragmentManager.findFragmentById(R.id.my_container)!!
        waitUntil("task list") { currentFragment(activity) is TaskFragment }
        val rows = (currentFragment(activity) as TaskFragment).binding.recyclerView
        waitUntil("the row") { rows.childCount == 1 }
        // Room's reads wait until the screen has been left, so the task's load has not come back.
        val held = ConcurrentLinkedQueue<Runnable>()
        val io = DefaultTaskExecutor()
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) { held.add(runnable) }
            override fun postToMainThread(runnable: Runnable) = io.postToMainThread(runnable)
            override fun isMainThread() = io.isMainThread
        })
        try {
            rows.getChildAt(0).performClick()
            // Runs the navigation at once, so the sub-task fragment exists before the activity is
            // paused and stopped.
            host.childFragmentManager.executePendingTransactions()
            fragment = currentFragment(activity) as SubTaskFragment
            controller!!.pause().stop()
        } finally {
            // The delegate is cleared even if the block fails, so later Room work runs normally.
            ArchTaskExecutor.getInstance().setDelegate(null)
        }
        // The held reads run only after the screen has been left, then the test waits for the task
        // to arrive.
        held.forEach { io.executeOnDiskIO(it) }
        waitUntil("its task") { runCatching { fragment.task.title == "Quick look" }.getOrDefault(false) }
        assertEquals("1. Keep", task(id).subTaskList)
    }

    @Test
    fun completedBoxMarksTheTaskDone() {
        val id = addTask("Trip")
        addSub(id, "Pack")
        open("Trip")
        // Ticking the completed box must mark the task done in the database.
        fragment.binding.cbTaskCompleted.performClick()
        waitUntil("task done") { task(id).isDone }
    }

    @Test
    fun copyTheToolbarTitleAndCopyPasteInTheDialog() {
        addTask("Groceries")
        open("Groceries")
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A long press on the toolbar copies the task title and confirms with a toast.
        activity.findViewById<Toolbar>(R.id.toolbar).performLongClick()
        assertEquals("Groceries", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(activity.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast())

        val dialog = openDialog(fragment.binding.btnAddTask)
        dialog.binding.txtRename.setText("Oat milk")
        // Nothing on the clipboard: paste leaves the title as it is.
        clipboard.clearPrimaryClip()
        dialog.binding.btnPaste.performClick()
        assertEquals("Oat milk", dialog.binding.txtRename.text.toString())
        // Copy puts the field's text on the clipboard; after the field is cleared, paste must
        // restore it.
        dialog.binding.btnCopy.performClick()
        assertEquals("Oat milk", clipboard.primaryClip!!.getItemAt(0).text.toString())
        dialog.binding.txtRename.setText("")
        dialog.binding.btnPaste.performClick()
        assertEquals("Oat milk", dialog.binding.txtRename.text.toString())
    }
}
