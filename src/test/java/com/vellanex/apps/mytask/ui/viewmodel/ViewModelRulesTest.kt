/*
 * Builds the task and sub-task view models from BaseApplication's viewModelFactory in a
 * Robolectric activity's store. The tests drive them through their public calls, or write rows
 * straight through app.repository, and then check what their flows emit. Every check goes through
 * await, which alternates idling the main looper with a short collection attempt. Events are read
 * with first() from refreshFlow and refreshState. setUp puts sort order and hide-completed back to
 * BY_DATE and false before each test, and tearDown closes the database after it.
 */
package com.vellanex.apps.mytask.ui.viewmodel

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.task.actions.ReminderHelper
import app.task.actions.SubTaskSwipedCoroutine
import app.task.actions.confirmDeleteAllCompleted
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.data.model.SubTask
import com.vellanex.apps.mytask.data.model.Task
import com.vellanex.apps.mytask.receiver.BootReceiver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import preferences.SortOrder
import com.vellanex.apps.mytask.BaseApplication

/**
 * The view-model rules the jobs rest on, through the view models the application's factory builds
 * on the real database and DataStore.
 */
@RunWith(RobolectricTestRunner::class)
class ViewModelRulesTest {

    private lateinit var app: BaseApplication
    private lateinit var activity: FragmentActivity
    private lateinit var taskViewModel: TaskViewModel
    private lateinit var subTaskViewModel: SubTaskViewModel

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as BaseApplication
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val provider = ViewModelProvider(
            activity.viewModelStore,
            app.viewModelFactory,
            activity.defaultViewModelCreationExtras
        )
        // Both view models come from one provider on the activity's store. A later provider on
        // that same store hands back these same instances for these classes.
        taskViewModel = provider[TaskViewModel::class.java]
        subTaskViewModel = provider[SubTaskViewModel::class.java]
        // The DataStore lives for the whole test process: start every test from the defaults.
        runBlocking {
            // withTimeout turns a preference write that never completes into a failure after ten
            // seconds instead of a test that hangs.
            withTimeout(10_000) {
                app.preferenceManager.updateSortOrder(SortOrder.BY_DATE, app)
                app.preferenceManager.updateHideCompleted(false, app)
            }
        }
    }

    @After
    fun tearDown() {
        // Only the database is closed here; the DataStore persists between tests, which is why
        // setUp rewrites its two values.
        app.database.close()
    }

    /**
     * Waits for the flow to show what the test expects, running the main looper meanwhile: the
     * view models launch on Dispatchers.Main, and a DataStore edit runs its transform there.
     */
    private fun <T> await(flow: Flow<T>, predicate: (T) -> Boolean): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // Each attempt collects for at most 100 ms. withTimeoutOrNull then gives null, and the
            // loop idles the looper again, because main-thread work cannot run while runBlocking
            // holds that thread. A value that first matches after the third idle is found after
            // roughly 300 ms of attempts.
            val value = runBlocking { withTimeoutOrNull(100) { flow.first(predicate) } }
            if (value != null) return value
            check(System.currentTimeMillis() < deadline) { "The flow never showed the expected value" }
        }
    }

    /**
     * insertTask returns the new row id as a Long. Copying it in makes the result equal to the row
     * the flows emit later, which checks such as it == listOf(task) depend on.
     */
    private fun insert(task: Task): Task = runBlocking {
        task.copy(id = app.repository.insertTask(task).toInt())
    }

    private fun titles(tasks: List<Task>) = tasks.map { it.title }

    @Test
    fun sortAndHideCompletedReachTheLists() {
        insert(Task(0, "b open", false, false, null, -1f, null, 1L))
        val done = insert(Task(0, "a done", true, false, null, -1f, null, 2L))
        // Under BY_DATE from setUp, "b open" comes before "a done", so the reversed order after
        // BY_NAME can only come from the name sort.
        await(taskViewModel.tasksFlow) { titles(it) == listOf("b open", "a done") }

        taskViewModel.onSortOrderSelected(SortOrder.BY_NAME, activity)
        await(taskViewModel.tasksFlow) { titles(it) == listOf("a done", "b open") }

        runBlocking { taskViewModel.onShowTaskChanged(true, activity) }
        await(taskViewModel.tasksFlow) { titles(it) == listOf("b open") }
        // The progress list keeps the completed ones.
        await(taskViewModel.allTasksFlow) { titles(it) == listOf("a done", "b open") }

        runBlocking {
            app.repository.insertSubTask(SubTask(done.id, "y done", true, false, 0, 1L))
            app.repository.insertSubTask(SubTask(done.id, "x open", false, false, 0, 2L))
            // Switched back off before the sub-task checks, so the completed "y done" is still
            // listed until hideCompleted(true) removes it.
            taskViewModel.onShowTaskChanged(false, activity)
        }
        subTaskViewModel.taskId.value = done.id
        subTaskViewModel.syncTask(SortOrder.BY_DATE, activity)
        await(subTaskViewModel.subTaskFlow) { list -> list.map { it.subTitle } == listOf("y done", "x open") }
        subTaskViewModel.syncTask(SortOrder.BY_NAME, activity)
        await(subTaskViewModel.subTaskFlow) { list -> list.map { it.subTitle } == listOf("x open", "y done") }
        runBlocking { subTaskViewModel.hideCompleted(true, activity) }
        await(subTaskViewModel.subTaskFlow) { list -> list.map { it.subTitle } == listOf("x open") }
    }

    @Test
    fun savePathsInsertOrUpdateAndDoNotDelete() {
        taskViewModel.insert(Task(0, "new", false, true, null, -1f, null, 1L))
        val saved = await(taskViewModel.tasksFlow) { it.size == 1 }[0]
        assertTrue(saved.id > 0)

        taskViewModel.update(saved.copy(title = "renamed"))
        await(taskViewModel.tasksFlow) { titles(it) == listOf("renamed") }

        // The edit dialog's save goes through onUndoDeleteClick: it replaces the row.
        taskViewModel.onUndoDeleteClick(saved.copy(title = "edited"))
        await(taskViewModel.tasksFlow) { titles(it) == listOf("edited") }

        // One row, now done, with the id saved at the start shows that none of these save paths
        // inserted a second row or deleted the first.
        taskViewModel.onTaskCheckedChanged(saved.copy(title = "edited"), true)
        val rows = await(taskViewModel.tasksFlow) { it.size == 1 && it[0].isDone }
        assertEquals(saved.id, rows[0].id)
    }

    @Test
    fun swipeDeletesAndTheUndoEventCarriesTheTask() {
        val task = insert(Task(0, "swiped", false, false, null, -1f, null, 1L))
        await(taskViewModel.tasksFlow) { it == listOf(task) }

        taskViewModel.onTaskSwiped(task)
        // Read after the swipe returns; assertSame shows the event carries the very instance
        // passed in, not a copy read back from the database.
        val event = runBlocking { withTimeout(10_000) { taskViewModel.refreshFlow.first() } }
        assertSame(task, (event as TaskEvent.TaskEventWithTask).task)
        await(taskViewModel.tasksFlow) { it.isEmpty() }

        taskViewModel.onUndoDeleteClick(event.task)
        await(taskViewModel.tasksFlow) { it == listOf(task) }

        // The sub-task twin: the swipe's event carries the sub-task, restore puts it back.
        runBlocking { app.repository.insertSubTask(SubTask(task.id, "sub", false, false, 0, 1L)) }
        subTaskViewModel.taskId.value = task.id
        val subTask = await(subTaskViewModel.subTaskFlow) { it.size == 1 }[0]
        val subEvent = runBlocking {
            // The launched child only starts once runBlocking's thread suspends in first(), so the
            // collector is already waiting when the event is sent. The delete-all-completed test
            // below uses the same pattern.
            launch { SubTaskSwipedCoroutine(subTaskViewModel, subTask)() }
            withTimeout(10_000) { subTaskViewModel.refreshState.first() }
        }
        assertSame(subTask, (subEvent as SubTaskEvent.ShowUndoDelete).subTask)
        await(subTaskViewModel.subTaskFlow) { it.isEmpty() }
        subTaskViewModel.restore(subEvent.subTask)
        await(subTaskViewModel.subTaskFlow) { it == listOf(subTask) }
    }

    @Test
    fun deleteAllCompletedSendsItsEvent() {
        runBlocking {
            launch { taskViewModel.onDeleteAllCompletedClick() }
            assertEquals(TaskEvent.DeleteAllCompleted, withTimeout(10_000) { taskViewModel.refreshFlow.first() })
            launch { subTaskViewModel.onDeleteAllCompletedClick() }
            assertEquals(SubTaskEvent.DeleteAllCompleted, withTimeout(10_000) { subTaskViewModel.refreshState.first() })
        }

        // The confirmation dialog's view model then deletes the done tasks only.
        insert(Task(0, "open", false, false, null, -1f, null, 1L))
        insert(Task(0, "done", true, false, null, -1f, null, 2L))
        val provider = ViewModelProvider(activity.viewModelStore, app.viewModelFactory, activity.defaultViewModelCreationExtras)
        val deleteViewModel = provider[DeleteAllCompletedViewModel::class.java]
        // The factory hands this view model the application's own applicationScope object.
        assertSame(app.applicationScope, deleteViewModel.applicationScope)
        // Only rows marked done are removed, so of the two tasks inserted just above, only "open"
        // is left in tasksFlow.
        runBlocking { confirmDeleteAllCompleted(deleteViewModel) }
        await(taskViewModel.tasksFlow) { titles(it) == listOf("open") }
    }

    @Test
    fun cancelReminderClearsTheTasksReminder() {
        val time = System.currentTimeMillis() + 3_600_000
        val task = insert(Task(0, "call", false, false, time, -1f, null, 1L))
        ReminderHelper.scheduleReminder(task, activity)
        val alarmManager = shadowOf(activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        assertEquals(1, alarmManager.scheduledAlarms.size)

        val txtReminder = TextView(activity)
        // cancelReminder gets the task object itself, the text view and the task view model. The
        // checks below show that it sets that object's reminder to null in place, stores this
        // through the view model, cancels the alarm, drops the BootReceiver entry, resets the text
        // and shows a toast.
        subTaskViewModel.cancelReminder(activity, task.id, task, txtReminder, taskViewModel)

        assertNull(task.reminder)
        await(taskViewModel.tasksFlow) { it.size == 1 && it[0].reminder == null }
        assertTrue(alarmManager.scheduledAlarms.isEmpty())
        // The key has the form "<id>-false", the same string the alarm's intent carries as its
        // task extra in the next test.
        assertTrue(BootReceiver.reminders.none { it.key == "${task.id}-false" })
        assertEquals(activity.getString(R.string.add_date_time), txtReminder.text.toString())
        assertEquals(activity.getString(R.string.cancel_reminder), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aNewTasksReminderIsArmedOnceItIsInserted() {
        val time = System.currentTimeMillis() + 3_600_000
        taskViewModel.insert(Task(0, "later", false, false, time, -1f, null, 1L))
        val saved = await(taskViewModel.tasksFlow) { it.size == 1 }[0]
        val alarmManager = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val deadline = System.currentTimeMillis() + 10_000
        // The alarm is armed asynchronously after the insert, so this polls for up to ten seconds,
        // idling the main looper and sleeping 20 ms between looks.
        while (alarmManager.scheduledAlarms.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val alarm = alarmManager.scheduledAlarms.single()
        assertEquals(time, alarm.getTriggerAtMs())
        // The request code is the database id given at insert, so the alarm was armed only after
        // the row existed, and each task gets its own PendingIntent.
        assertEquals(saved.id, shadowOf(alarm.operation).requestCode)
        assertEquals("${saved.id}-false", shadowOf(alarm.operation).savedIntent.getStringExtra("task"))
    }
}
