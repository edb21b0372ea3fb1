/*
 * Launches MainActivity through AppTestSupport and waits for the task list. It then checks the
 * empty-list screen, inserts one task through the app's repository and waits for the list to show
 * it. The screen's visible texts are printed at both stages, so the test output records what the
 * screen showed before and after the first task. tearDown calls AppTestSupport.destroyLaunched so
 * that no launched activity outlives the test.
 */
package com.vellanex.apps.mytask

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.vellanex.apps.mytask.AppTestSupport.app
import com.vellanex.apps.mytask.AppTestSupport.currentFragment
import com.vellanex.apps.mytask.AppTestSupport.launch
import com.vellanex.apps.mytask.AppTestSupport.visibleTexts
import com.vellanex.apps.mytask.AppTestSupport.waitUntil
import com.vellanex.apps.mytask.data.model.Task
import com.vellanex.apps.mytask.ui.fragments.TaskFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start and the README's start command: the launcher intent opens MainActivity on the task list, and
 * what the screen shows is printed.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @After
    fun tearDown() = AppTestSupport.destroyLaunched()

    @Test
    fun launcherOpensTheTaskList() {
        val activity = launch().get()
        // The checks wait until TaskFragment is the current fragment before reading any view, so
        // they never look at a container with no fragment in it yet.
        waitUntil("task list") { currentFragment(activity) is TaskFragment }
        val screen = activity.window.decorView
        val title = activity.findViewById<Toolbar>(R.id.toolbar).title.toString()
        println("SCREEN (no tasks): " + visibleTexts(screen))
        assertEquals(activity.getString(R.string.app_name), title)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btn_create_new_task).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.task_recycler_view).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.txt_task_progress).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.progress_bar).visibility)

        // Id 0 lets the database assign the key. The insert goes straight to the repository, not
        // through the UI, so the list has to update from the database by itself.
        runBlocking { app.repository.insertTask(Task(0, "Buy milk", false, false, null, -1f, null, System.currentTimeMillis())) }
        val list = screen.findViewById<RecyclerView>(R.id.task_recycler_view)
        // The row appears only after the insert reaches the list, so the wait needs both the
        // visible list and exactly one child.
        waitUntil("the new row") { list.visibility == View.VISIBLE && list.childCount == 1 }
        println("SCREEN (one task): " + visibleTexts(screen))
        assertTrue(visibleTexts(list).contains("Buy milk"))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.btn_create_new_task).visibility)
    }
}
