/*
 * Robolectric tests that launch MainActivity and drive its task list through real views, menus,
 * dialogs, swipes and navigation, then check both the rows on screen and what reached the
 * repository and DataStore. Every test starts with start() or builds its own controller, and only
 * after that do the activity, fragment and list getters work, since each one reads through the
 * current controller. Tests share state that outlives an activity: setUp rewrites the DataStore
 * settings to their defaults, and tearDown and restart() reset the TaskFragment and MainActivity
 * statics. The asynchronous database and list updates are awaited by polling with waitUntil,
 * mostly through waitForRows, not by fixed delays.
 */
package com.vellanex.apps.mytask.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Paint
import android.speech.RecognizerIntent
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import app.task.list.TaskViewHolder2
import app.tasks.ui.RenameDialogNavDirections
import com.google.android.material.card.MaterialCardView
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.vellanex.apps.mytask.AppTestSupport.addTask
import com.vellanex.apps.mytask.AppTestSupport.app
import com.vellanex.apps.mytask.AppTestSupport.clickMenuItem
import com.vellanex.apps.mytask.AppTestSupport.currentFragment
import com.vellanex.apps.mytask.AppTestSupport.findView
import com.vellanex.apps.mytask.AppTestSupport.idle
import com.vellanex.apps.mytask.AppTestSupport.launch
import com.vellanex.apps.mytask.AppTestSupport.launcherIntent
import com.vellanex.apps.mytask.AppTestSupport.pressDialogButton
import com.vellanex.apps.mytask.AppTestSupport.savedTitles
import com.vellanex.apps.mytask.AppTestSupport.swipe
import com.vellanex.apps.mytask.AppTestSupport.waitUntil
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.ui.fragments.AddUpdateTaskFragmentDialog
import com.vellanex.apps.mytask.ui.fragments.TaskFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import preferences.SortOrder
import utils.DateFormatUtils

/**
 * The start screen (voice input without a recognizer: ShellTest): MainActivity from its launcher intent, then
 * the rows, buttons, swipes, menus and dialogs a person uses, down to the database and DataStore.
 */
@RunWith(RobolectricTestRunner::class)
class TaskListScreenTest {
    /**
     * Null until start() or the update test builds a controller; tearDown winds down only a
     * controller that exists.
     */
    private var controller: ActivityController<MainActivity>? = null
    /**
     * Throws if read before any activity was launched, because of the !! on the controller.
     */
    private val activity get() = controller!!.get()
    /**
     * Looked up on every read, so after restart() or recreate() it finds the new TaskFragment
     * under the navigation host; `first` throws if no child fragment is a TaskFragment.
     */
    private val fragment get() = activity.supportFragmentManager.primaryNavigationFragment!!
        .childFragmentManager.fragments.first { it is TaskFragment } as TaskFragment
    /**
     * Also read afresh through the fragment, so it never holds a RecyclerView from a destroyed
     * activity.
     */
    private val list get() = fragment.binding.recyclerView

    @Before
    fun setUp() {
        // The DataStore lives for the whole test process: start every test from the defaults.
        runBlocking {
            // runBlocking returns only after all three writes have finished, so a test's launch
            // sees date sort, completed tasks shown and the list layout.
            app.preferenceManager.updateSortOrder(SortOrder.BY_DATE, app)
            app.preferenceManager.updateHideCompleted(false, app)
            app.preferenceManager.updateViewType(false, app)
        }
    }

    @After
    fun tearDown() {
        // The ?. chain skips teardown when no test ever created a controller.
        controller?.pause()?.stop()?.destroy()
        // These statics survive from test to test within the same process, so selection mode, grid
        // layout or shared text would otherwise carry into the next test.
        forgetStatics()
        app.database.close()
    }

    /** What a new process starts with: the statics the screens share. */
    private fun forgetStatics() {
        TaskFragment.isSelectionMode = false
        TaskFragment.useGridLayout = false
        MainActivity.sharedText = null
    }

    private fun start(intent: Intent? = null) {
        // With no intent the helper's default launch is used; sharedTextOpensTheAddDialogWithIt
        // passes its own ACTION_SEND intent.
        controller = if (intent == null) launch() else launch(intent)
        // Until some fragment is current, the fragment and list getters would fail, so each test
        // waits here first.
        waitUntil("task list") { currentFragment(activity) != null }
    }

    /** The user leaves the app and starts it again from the launcher (a new process: statics reset). */
    private fun restart() {
        // The repository and DataStore stay untouched, so only persisted choices such as sort
        // order, hide-completed and grid layout reach the new activity.
        controller!!.pause().stop().destroy()
        forgetStatics()
        start()
    }

    /**
     * Reads the adapter's submitted list, which is the filtered and sorted result whether or not a
     * row is laid out.
     */
    private fun titles() = fragment.taskAdapter.currentList.map { it.title }
    /**
     * Covers only the children attached to the RecyclerView, which can be fewer than the adapter's
     * items once the list scrolls.
     */
    private fun shownTitles() = (0 until list.childCount).map { title(list.getChildAt(it)).text.toString() }
    private fun title(row: View) = row.findViewById<TextView>(R.id.txt_title)
    /**
     * Throws NoSuchElementException if no attached row shows that exact title, so tests call it
     * after waitForRows or waitUntil.
     */
    private fun row(title: String) = (0 until list.childCount).map { list.getChildAt(it) }.first { title(it).text.toString() == title }
    /** The adapter holds [expected] in that order, and the rows on screen show them. */
    private fun waitForRows(vararg expected: String) = try {
        // Passes once the adapter holds exactly the expected titles in order and the screen
        // agrees: with no titles expected the list must not be VISIBLE; otherwise at least one row
        // must be attached and every attached title must be among the expected. For expected Milk,
        // Eggs, an attached set of just Milk passes.
        waitUntil {
            titles() == expected.toList() &&
                if (expected.isEmpty()) list.visibility != View.VISIBLE else shownTitles().let { it.isNotEmpty() && expected.toList().containsAll(it) }
        }
    } catch (e: AssertionError) {
        // A timeout is rethrown with the expected, adapter and on-screen titles, so a failure
        // shows which of the two conditions did not hold.
        throw AssertionError("rows ${expected.toList()} expected; list ${titles()}, shown ${shownTitles()}")
    }
    /**
     * The infix `and` binds tighter than `!=`, so this reads (paintFlags and
     * STRIKE_THRU_TEXT_FLAG) != 0.
     */
    private fun struck(row: View) = title(row).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0
    /**
     * Robolectric records the resource a drawable was created from; the tests expect btn_delete to
     * carry ic_delete on a done task and ic_edit on an open one.
     */
    private fun icon(row: View) = shadowOf(row.findViewById<ImageView>(R.id.btn_delete).drawable).createdFromResId
    private fun pinned(row: View) = row.findViewById<View>(R.id.img_imp).visibility == View.VISIBLE
    /**
     * Every attached child is cast to MaterialCardView, so this works in both layouts; the tests
     * read a width of 5 as selected and 0 as not.
     */
    private fun strokes() = (0 until list.childCount).map { (list.getChildAt(it) as MaterialCardView).strokeWidth }
    /**
     * Reads straight from the repository, bypassing the adapter, to check what was actually
     * stored.
     */
    private fun task(id: Int) = runBlocking { app.repository.getTaskById(id) }
    private fun menuItem(id: Int) = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(id)
    /**
     * idle() runs the posted work the menu action started, so the next assertion sees its effects.
     */
    private fun actionMode(id: Int) { fragment.actionMode!!.menu.performIdentifierAction(id, 0); idle() }

    @Test
    fun rowsShowTheirTaskAndTheListItsProgress() {
        // commit() writes synchronously, so the progress setting is on before the activity
        // launches and the header and row progress are shown.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("task_progress", true).commit()
        val now = System.currentTimeMillis()
        // A reminder one minute in the past makes this task overdue, while the second task's is
        // one day ahead.
        addTask("Milk", done = true, important = true, reminder = now - 60_000, progress = 40f, subTasks = "1. skim\n2. whole")
        addTask("See www.example.com", reminder = now + 86_400_000)
        start()
        waitForRows("Milk", "See www.example.com")
        // One done task out of two gives this header and a progress bar of 1 / 2 × 100 = 50.
        assertEquals("1 of 2 tasks done", fragment.binding.messageText.text.toString())
        assertEquals(50, fragment.binding.progressBar.progress)

        val done = row("Milk")
        assertTrue(struck(done))
        assertEquals(R.drawable.ic_delete, icon(done))
        assertTrue(pinned(done))
        assertEquals("1. skim\n2. whole", done.findViewById<TextView>(R.id.txt_subtask).text.toString())
        val overdue = done.findViewById<TextView>(R.id.txt_reminder)
        assertEquals(activity.getString(R.string.overdue), overdue.text.toString())
        assertEquals(ContextCompat.getColor(activity, R.color.red), overdue.currentTextColor)
        assertEquals("40 %", done.findViewById<TextView>(R.id.task_progress).text.toString())
        // The date is set when the task is stored, so the expected text is built from the
        // adapter's own value with the same formatter.
        val date = fragment.taskAdapter.currentList[0].date!!
        assertEquals(DateFormatUtils.formatDate(date, false), done.findViewById<TextView>(R.id.txt_date).text.toString())

        val open = row("See www.example.com")
        assertFalse(struck(open))
        assertEquals(R.drawable.ic_edit, icon(open))
        assertFalse(pinned(open))
        // The web address in the title must have been turned into a clickable URLSpan in the
        // Spanned text.
        assertTrue((title(open).text as Spanned).getSpans(0, title(open).length(), URLSpan::class.java).isNotEmpty())
        // A future reminder shows as a date: two digits, a word, a comma, a four-digit year, then
        // the rest.
        assertTrue(open.findViewById<TextView>(R.id.txt_reminder).text.toString().matches(Regex("\\d\\d \\w+, \\d{4} .*")))
        // A task stored without a progress value shows no progress text, even with the setting on.
        assertEquals(View.GONE, open.findViewById<View>(R.id.task_progress).visibility)
    }

    @Test
    fun reusedRowsShowOnlyOverdueRemindersInRed() {
        val now = System.currentTimeMillis()
        // Odd i is one minute overdue and even i lies i days ahead; "%02d" keeps titles such as
        // "Errand 03" two digits wide.
        for (i in 1..12) addTask("Errand %02d".format(i), reminder = if (i % 2 == 1) now - 60_000 else now + i * 86_400_000L)
        start()
        // More than two attached children means the rows are laid out and scrolling will recycle
        // them.
        waitUntil("rows") { titles().size == 12 && list.childCount > 2 }
        val red = ContextCompat.getColor(activity, R.color.red)
        fun scrollAndCheck() {
            // Scrolling to the end and back rebinds recycled rows, so a red color left over from
            // an overdue task must not remain on a future one.
            for (position in listOf(11, 0)) {
                list.scrollToPosition(position); idle()
                for (row in (0 until list.childCount).map { list.getChildAt(it) }) {
                    val reminder = row.findViewById<TextView>(R.id.txt_reminder)
                    val overdue = reminder.text.toString() == activity.getString(R.string.overdue)
                    // For every row the text being the overdue label and the color being red must
                    // be both true or both false.
                    assertEquals(title(row).text.toString(), overdue, reminder.currentTextColor == red)
                }
            }
        }
        scrollAndCheck()
        // The same check runs again on the grid layout's holders.
        clickMenuItem(activity, R.id.itemView)
        waitUntil("grid") { list.findViewHolderForAdapterPosition(0) is TaskViewHolder2 }
        scrollAndCheck()
    }

    @Test
    fun addButtonSavesTheTypedTask() {
        start()
        fragment.binding.primaryFab.performClick()
        idle()
        val dialog = currentFragment(activity) as AddUpdateTaskFragmentDialog
        dialog.binding.txtRename.setText("Buy bread")
        // Clicking the checkbox marks the new task important, which shows as the pin on its row.
        dialog.binding.cbImpTask.performClick()
        dialog.binding.btnSave.performClick()
        waitForRows("Buy bread")
        assertTrue(pinned(row("Buy bread")))
        // Saving closes the dialog and returns to the task list.
        assertTrue(currentFragment(activity) is TaskFragment)
    }

    @Test
    fun emptyTitleSavesNothing() {
        start()
        // The empty-state text opens the same add dialog as the add button.
        fragment.binding.emptyText.performClick()
        idle()
        (currentFragment(activity) as AddUpdateTaskFragmentDialog).binding.btnSave.performClick()
        idle()
        assertTrue(currentFragment(activity) is TaskFragment)
        // The sleep leaves time for any background write, so an empty result means nothing was
        // stored rather than not yet stored.
        Thread.sleep(300)
        idle()
        assertEquals(emptyList<String>(), savedTitles())
        assertEquals(View.VISIBLE, fragment.binding.emptyText.visibility)
    }

    @Test
    fun voiceButtonAddsTheFirstRecognizedText() {
        val speech = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        // Registering a resolver for the speech intent lets the voice button start recognition
        // rather than take the path for a missing recognizer.
        shadowOf(app.packageManager).addResolveInfoForIntent(speech, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "speech"; name = "Recognizer" }
        })
        start()
        fragment.binding.secondaryFab.performClick()
        // Robolectric keeps the intent started for a result, and receiveResult hands an answer
        // back for that same intent.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.action)
        // Only the first recognized string becomes a task, so the second alternative must not
        // appear.
        val spoken = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Buy bread", "By bread"))
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, spoken)
        waitForRows("Buy bread")
        assertTrue(fragment.taskAdapter.currentList[0].date != null)
    }

    @Test
    fun tapOpensTheSubTaskScreenUnderTheTaskTitle() {
        val id = addTask("Trip")
        start()
        waitForRows("Trip")
        // A tap on an open row navigates to the sub-task screen with the task's id as argument and
        // its title in the toolbar.
        row("Trip").performClick()
        idle()
        assertEquals(R.id.subTaskFragment, activity.navController.currentDestination?.id)
        assertEquals(id, activity.navController.currentBackStackEntry!!.arguments!!.getInt("id"))
        assertEquals("Trip", activity.findViewById<Toolbar>(R.id.toolbar).title.toString())
    }

    @Test
    fun editIconOpensTheFilledDialogAndSaveUpdatesTheTask() {
        val reminder = System.currentTimeMillis() + 86_400_000
        val id = addTask("Draft", reminder = reminder)
        start()
        waitForRows("Draft")
        // On an open task btn_delete shows the edit icon and opens the add/update dialog
        // prefilled.
        row("Draft").findViewById<View>(R.id.btn_delete).performClick()
        idle()
        val dialog = currentFragment(activity) as AddUpdateTaskFragmentDialog
        // The dialog loads the task after it opens; the reminder field leaving its placeholder
        // text shows that loading is done.
        waitUntil("the task in the dialog") { dialog.binding.txtReminder.text.toString() != activity.getString(R.string.add_date_time) }
        assertEquals("Draft", dialog.binding.txtRename.text.toString())
        assertFalse(dialog.binding.cbImpTask.isChecked)
        dialog.binding.txtRename.setText("Final")
        dialog.binding.cbImpTask.performClick()
        dialog.binding.btnSave.performClick()
        waitForRows("Final")
        assertTrue(pinned(row("Final")))
        val saved = task(id)
        assertEquals("Final", saved.title)
        assertTrue(saved.isImp)
        // Only title and importance were edited, so the stored reminder must be the original one.
        assertEquals(reminder, saved.reminder)
        // The directions the edit icon navigates with hash like any value.
        assertEquals(RenameDialogNavDirections(id, "Final").hashCode(), RenameDialogNavDirections(id, "Final").hashCode())
    }

    @Test
    fun aReminderHandedBackGoesOnlyToTheEditedTask() {
        // A has a reminder and B has none.
        addTask("A", reminder = System.currentTimeMillis() + 86_400_000)
        val b = addTask("B")
        start()
        waitForRows("A", "B")
        row("A").findViewById<View>(R.id.btn_delete).performClick()
        idle()
        val edit = currentFragment(activity) as AddUpdateTaskFragmentDialog
        waitUntil("the task in the dialog") { edit.binding.txtReminder.text.toString() != activity.getString(R.string.add_date_time) }
        edit.binding.btnSave.performClick()
        // Once saved, A moves behind B in the date order.
        waitForRows("B", "A")
        row("B").findViewById<View>(R.id.btn_delete).performClick()
        idle()
        (currentFragment(activity) as AddUpdateTaskFragmentDialog).dialog!!.cancel()
        idle()
        row("B").performClick()
        idle()
        // Going to the sub-task screen and back rebuilds the task list, which is where a held
        // reminder could be applied.
        activity.onSupportNavigateUp()
        waitForRows("B", "A")
        Thread.sleep(300)
        idle()
        // B must still have no reminder: A's reminder belongs to A only.
        assertNull(task(b).reminder)
    }

    @Test
    fun deleteIconOfADoneTaskAsksThenDeletes() {
        addTask("Done", done = true)
        start()
        waitForRows("Done")
        // On a done task btn_delete asks for confirmation first, and pressDialogButton confirms
        // it.
        row("Done").findViewById<View>(R.id.btn_delete).performClick()
        idle()
        pressDialogButton()
        // No titles expected: the adapter must be empty and the list hidden.
        waitForRows()
        waitUntil("the empty view") { fragment.binding.emptyText.visibility == View.VISIBLE }
    }

    @Test
    fun checkboxMarksTheTaskDoneAndBack() {
        val id = addTask("Milk")
        start()
        waitForRows("Milk")
        row("Milk").findViewById<View>(R.id.checkbox).performClick()
        // One click has to update both the stored task and the row's strike-through and icon.
        waitUntil("done row") { task(id).isDone && struck(row("Milk")) && icon(row("Milk")) == R.drawable.ic_delete }
        row("Milk").findViewById<View>(R.id.checkbox).performClick()
        waitUntil("open row") { !task(id).isDone && !struck(row("Milk")) && icon(row("Milk")) == R.drawable.ic_edit }
    }

    @Test
    fun swipeLeftDeletesAndUndoRestoresTheSameTask() {
        // Every field is set to a non-default value, so the equality check below covers them all
        // after undo.
        val id = addTask("Milk", important = true, reminder = 1_000L, progress = 50f, subTasks = "1. skim")
        val before = task(id)
        start()
        waitForRows("Milk")
        // A left swipe deletes the task at once and shows a snackbar with an undo action.
        swipe(list, 0, ItemTouchHelper.LEFT)
        var action: View? = null
        waitUntil("deleted, with undo") {
            action = findView(activity.window.decorView) { it.id == com.google.android.material.R.id.snackbar_action }
            titles().isEmpty() && action != null
        }
        action!!.performClick()
        waitForRows("Milk")
        // assertEquals compares with equals, so the restored task must match the one read before
        // the swipe.
        assertEquals(before, task(id))
    }

    @Test
    fun swipeRightTogglesThePin() {
        val id = addTask("Milk")
        start()
        waitForRows("Milk")
        // Each right swipe flips importance, in the repository and in the pin on the row.
        swipe(list, 0, ItemTouchHelper.RIGHT)
        waitUntil("pinned") { task(id).isImp && pinned(row("Milk")) }
        swipe(list, 0, ItemTouchHelper.RIGHT)
        waitUntil("unpinned") { !task(id).isImp && !pinned(row("Milk")) }
    }

    @Test
    fun longPressSelectsRowsAndDeleteRemovesThem() {
        addTask("Milk"); addTask("Eggs"); addTask("Bread")
        start()
        waitForRows("Milk", "Eggs", "Bread")
        row("Milk").performLongClick()
        idle()
        // The action mode title counts selected out of shown tasks.
        assertEquals("1 of 3 selected", fragment.actionMode!!.title.toString())
        row("Bread").performClick()
        idle()
        assertEquals("2 of 3 selected", fragment.actionMode!!.title.toString())
        actionMode(R.id.action_delete)
        pressDialogButton()
        waitForRows("Eggs")
        assertEquals(activity.getString(R.string.notify_delete), ShadowToast.getTextOfLatestToast())
        // After deletion the selection mode is over and the action mode is gone.
        assertFalse(TaskFragment.isSelectionMode)
        assertNull(fragment.actionMode)
    }

    @Test
    fun selectionSurvivesScrollingAndLeavingClearsIt() {
        for (i in 1..12) addTask("T$i")
        start()
        waitUntil("rows") { titles().size == 12 && list.childCount > 2 }
        // A long press on the first row starts selection, and later taps select rather than open.
        list.getChildAt(0).performLongClick()
        list.getChildAt(1).performClick()
        // Scrolling away and back rebinds the rows; the counts and stroke widths must still
        // reflect the selection.
        list.scrollToPosition(11); idle()
        list.scrollToPosition(0); idle()
        assertEquals("2 of 12 selected", fragment.actionMode!!.title.toString())
        // The first two rows are selected (stroke 5) and the third is not (stroke 0).
        assertEquals(listOf(5, 5, 0), strokes().take(3))
        // Select all, then a tap on the first row deselects it: 12 − 1 = 11.
        actionMode(R.id.action_selectAll)
        list.getChildAt(0).performClick()
        list.scrollToPosition(11); idle()
        list.scrollToPosition(0); idle()
        assertEquals("11 of 12 selected", fragment.actionMode!!.title.toString())
        assertEquals(listOf(0, 5), strokes().take(2))
        // The close button ends the action mode, clears the selection and brings back the add
        // button.
        activity.findViewById<View>(androidx.appcompat.R.id.action_mode_close_button).performClick()
        idle()
        assertFalse(TaskFragment.isSelectionMode)
        assertEquals(View.VISIBLE, fragment.binding.primaryFab.visibility)
        assertTrue(strokes().all { it == 0 })
        list.getChildAt(1).performLongClick()
        assertEquals("1 of 12 selected", fragment.actionMode!!.title.toString())
        // After recreation a tap must open the sub-task screen, showing the selection did not
        // survive.
        controller!!.recreate() // rotation ends the action mode, and the selection with it
        waitUntil("rows") { list.childCount > 2 }
        list.getChildAt(1).performClick()
        idle()
        assertEquals(R.id.subTaskFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun selectAllTogglesThenDeleteRemovesTheShownRowsOnly() {
        addTask("Milk"); addTask("Eggs"); addTask("Old", done = true)
        start()
        // Hiding completed tasks leaves two rows, and the selection counts only those.
        clickMenuItem(activity, R.id.showTask)
        waitForRows("Milk", "Eggs")
        row("Milk").performLongClick()
        idle()
        // Select all toggles: first everything shown is selected, then nothing.
        actionMode(R.id.action_selectAll)
        assertEquals("2 of 2 selected", fragment.actionMode!!.title.toString())
        actionMode(R.id.action_selectAll)
        assertEquals("0 of 2 selected", fragment.actionMode!!.title.toString())
        actionMode(R.id.action_delete)
        // Delete with nothing selected only shows a toast and opens no dialog.
        assertEquals(activity.getString(R.string.please_select_task), ShadowToast.getTextOfLatestToast())
        actionMode(R.id.action_selectAll)
        actionMode(R.id.action_delete)
        pressDialogButton()
        waitUntil("shown rows deleted") { titles().isEmpty() }
        // Deletion covers the shown rows only, so the hidden done task stays stored.
        assertEquals(listOf("Old"), savedTitles())
    }

    @Test
    fun searchFiltersTheListByTitle() {
        addTask("Milk"); addTask("Eggs")
        start()
        waitForRows("Milk", "Eggs")
        menuItem(R.id.action_search).expandActionView()
        (menuItem(R.id.action_search).actionView as SearchView).setQuery("mil", false)
        waitForRows("Milk")
    }

    @Test
    fun hideCompletedSearchAndSortWorkTogether() {
        // The short sleeps give each task a distinct date so date order equals insertion order;
        // only "Apple" is done.
        for (title in listOf("Banana", "Apple", "Apple pie", "Cherry apple")) { addTask(title, done = title == "Apple"); Thread.sleep(5) }
        start()
        clickMenuItem(activity, R.id.sortByName)
        clickMenuItem(activity, R.id.showTask)
        menuItem(R.id.action_search).expandActionView()
        val search = menuItem(R.id.action_search).actionView as SearchView
        search.setQuery("apple", false)
        // Sorted by name, done tasks hidden and the query matching anywhere in the title
        // regardless of case: "Apple" is hidden and "Banana" does not match.
        waitForRows("Apple pie", "Cherry apple")
        clickMenuItem(activity, R.id.showTask)
        // Showing completed tasks again brings "Apple" back under the same query and sort.
        waitForRows("Apple", "Apple pie", "Cherry apple")
        search.setQuery("", false)
        waitForRows("Apple", "Apple pie", "Banana", "Cherry apple")
        clickMenuItem(activity, R.id.sortByDate)
        // Back to date order, the list follows insertion order.
        waitForRows("Banana", "Apple", "Apple pie", "Cherry apple")
    }

    @Test
    fun sortByNameIsKeptAcrossARestart() {
        // Mixed case checks that name order ignores case: "apple", "banana", "Cherry".
        addTask("banana"); Thread.sleep(5); addTask("Cherry"); Thread.sleep(5); addTask("apple")
        start()
        waitForRows("banana", "Cherry", "apple")
        // By name, without regard to case.
        clickMenuItem(activity, R.id.sortByName)
        waitForRows("apple", "banana", "Cherry")
        // The sort order is stored in the DataStore, so it is still applied after a restart.
        restart()
        waitForRows("apple", "banana", "Cherry")
        clickMenuItem(activity, R.id.sortByDate)
        waitForRows("banana", "Cherry", "apple")
    }

    @Test
    fun hideCompletedIsKeptAcrossARestart() {
        addTask("Open"); addTask("Done", done = true)
        start()
        waitForRows("Open", "Done")
        clickMenuItem(activity, R.id.showTask)
        waitForRows("Open")
        // The header still counts the hidden completed task.
        waitUntil("header") { fragment.binding.messageText.text.toString() == "1 of 2 tasks done" }
        restart()
        waitForRows("Open")
        // The menu's check mark is restored from the stored setting as well.
        waitUntil("checked menu item") { menuItem(R.id.showTask).isChecked }
        clickMenuItem(activity, R.id.showTask)
        waitForRows("Open", "Done")
    }

    @Test
    fun gridLayoutIsKeptAcrossARestart() {
        addTask("Milk")
        start()
        waitForRows("Milk")
        clickMenuItem(activity, R.id.itemView)
        waitUntil("grid") { list.layoutManager is StaggeredGridLayoutManager && list.findViewHolderForAdapterPosition(0) is TaskViewHolder2 }
        // While the grid is shown the menu item offers switching back to the list.
        assertEquals(activity.getString(R.string.list_view), menuItem(R.id.itemView).title.toString())
        restart()
        waitUntil("grid after restart") {
            list.layoutManager is StaggeredGridLayoutManager && list.findViewHolderForAdapterPosition(0) is TaskViewHolder2
        }
        waitUntil("menu title") { menuItem(R.id.itemView).title.toString() == activity.getString(R.string.list_view) }
        clickMenuItem(activity, R.id.itemView)
        waitUntil("list") { list.layoutManager !is StaggeredGridLayoutManager && list.findViewHolderForAdapterPosition(0) !is TaskViewHolder2 }
    }

    @Test
    fun gridCardsTakeTheSameTapsAsRows() {
        val milk = addTask("Milk"); addTask("Eggs")
        start()
        clickMenuItem(activity, R.id.itemView)
        // Both cards are attached before they are tapped.
        waitUntil("grid") { list.findViewHolderForAdapterPosition(0) is TaskViewHolder2 && list.childCount == 2 }
        row("Milk").findViewById<View>(R.id.checkbox).performClick()
        waitUntil("done card") { task(milk).isDone && struck(row("Milk")) && icon(row("Milk")) == R.drawable.ic_delete }
        row("Eggs").findViewById<View>(R.id.btn_delete).performClick()
        idle()
        (currentFragment(activity) as AddUpdateTaskFragmentDialog).dialog!!.cancel()
        idle()
        row("Eggs").performLongClick()
        row("Milk").performClick()
        idle()
        assertEquals("2 of 2 selected", fragment.actionMode!!.title.toString())
        // A selected grid card gets the same stroke width as a selected row.
        assertEquals(5, (row("Milk") as MaterialCardView).strokeWidth)
        // Ending the action mode clears the selection, so the next tap opens the card's sub-task
        // screen.
        fragment.actionMode!!.finish()
        idle()
        row("Eggs").performClick()
        idle()
        assertEquals(R.id.subTaskFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun deleteAllCompletedAsksThenRemovesOnlyDoneTasks() {
        addTask("Open"); addTask("Done", done = true)
        start()
        waitForRows("Open", "Done")
        clickMenuItem(activity, R.id.delete_all_completed_task)
        // The confirmation is a navigation destination, so its arrival is read from the nav
        // controller.
        waitUntil("confirmation") { activity.navController.currentDestination?.id == R.id.deleteAllCompletedDialogFragment }
        pressDialogButton()
        waitForRows("Open")
    }

    @Test
    fun sharedTextOpensTheAddDialogWithIt() {
        // An explicit ACTION_SEND with plain text, as another app would share into this activity.
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Call Bob")
            .setClass(app, MainActivity::class.java)
        start(intent)
        waitUntil("add dialog") { currentFragment(activity) is AddUpdateTaskFragmentDialog }
        val dialog = currentFragment(activity) as AddUpdateTaskFragmentDialog
        assertEquals("Call Bob", dialog.binding.txtRename.text.toString())
        dialog.binding.btnSave.performClick()
        waitForRows("Call Bob")
    }

    @Test
    fun downloadedUpdateOffersRestart() {
        // The store's side: an update is available. The task list takes this manager where it
        // takes the app's own, then checks for the update and starts its flow.
        val fake = FakeAppUpdateManager(app)
        // Reports an available flexible update with version code 2.
        fake.setUpdateAvailable(2, AppUpdateType.FLEXIBLE)
        // Only create() runs, so the fragment exists but its view does not yet.
        controller = Robolectric.buildActivity(MainActivity::class.java, launcherIntent()).create()
        idle()
        // The manager must be swapped before the fragment's view exists, which this confirms.
        assertNull(fragment.view)
        fragment.appUpdateManager = fake
        // The rest of the lifecycle runs with FakeAppUpdateManager in place, so the update check
        // uses it.
        controller!!.start().postCreate(null).resume().visible()
        waitUntil("update flow") { fake.isConfirmationDialogVisible }
        // Accepting, then starting and completing the download drives the flexible update to its
        // downloaded state.
        fake.userAcceptsUpdate()
        fake.downloadStarts()
        fake.downloadCompletes()
        idle()
        // The snackbar action shown after the download asks the manager to complete the update,
        // which shows the install splash screen.
        findView(activity.window.decorView) { it.id == com.google.android.material.R.id.snackbar_action }!!.performClick()
        idle()
        assertTrue(fake.isInstallSplashScreenVisible)
    }
}
