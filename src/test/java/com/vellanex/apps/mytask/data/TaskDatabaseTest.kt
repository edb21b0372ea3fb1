/*
 * Exercises the task and sub-task DAO against a file-backed Room database named test-db. setUp
 * creates it fresh, and tearDown closes and deletes it, so no rows pass between tests. The titles
 * and subTitles helpers run a search query and take the first list its Flow emits, which turns
 * each reactive query into a one-shot read. The tests cover insert, update, replace-on-insert,
 * toggling, deletion, ordering and filtering, validation of tables already in the file, and
 * whether the Flows emit again after each write.
 */
package com.vellanex.apps.mytask.data

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.vellanex.apps.mytask.data.db.TaskDatabase
import com.vellanex.apps.mytask.data.model.SubTask
import com.vellanex.apps.mytask.data.model.Task
import data.repository.TaskRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.SortOrder

/**
 * The data layer through the database as the app builds it: Room.databaseBuilder loads the
 * hand-written TaskDatabase_Impl, which creates and validates both tables and hands out the DAO.
 */
@RunWith(RobolectricTestRunner::class)
class TaskDatabaseTest {

    private lateinit var db: TaskDatabase
    private lateinit var dao: TaskRepository

    @Before
    fun setUp() {
        // A named file rather than an in-memory database lets existingTablesAreValidatedOnOpen
        // write the same file by hand and open it again.
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), TaskDatabase::class.java, "test-db").build()
        dao = db.taskDao
    }

    @After
    fun tearDown() {
        db.close()
        // Deleting the file stops a later test's builder from opening the tables or rows left by
        // this one.
        RuntimeEnvironment.getApplication().deleteDatabase("test-db")
    }

    /**
     * first() suspends until the Flow emits once and then stops collecting. Wrapping it in
     * runBlocking lets these helpers be called from both plain and runBlocking test bodies.
     */
    private fun titles(sortOrder: SortOrder, hideCompleted: Boolean, query: String = "") = runBlocking {
        dao.searchTasks(query, sortOrder, hideCompleted).first().map { it.title }
    }

    private fun subTitles(taskId: Int, sortOrder: SortOrder, hideCompleted: Boolean, query: String = "") =
        runBlocking {
            dao.getSubTasksForTask(taskId, query, sortOrder, hideCompleted).first().map { it.subTitle }
        }

    @Test
    fun insertUpdateDeleteAndReadBackTasks() = runBlocking {
        // Id 0 asks for a generated key, and the returned Long row id is narrowed to Int. The
        // expected Task on the next lines shows the constructor's defaults: isDone false, progress
        // -1f and subTaskList null.
        val id = dao.insertTask(Task(0, "Buy milk", isImp = true, reminder = 1_000L, date = 5L)).toInt()
        assertTrue(id > 0)
        val stored = dao.getTaskById(id)
        assertEquals(Task(id, "Buy milk", false, true, 1_000L, -1f, null, 5L), stored)

        dao.updateTask(stored.copy(title = "Buy oat milk", isDone = true, progress = 50f, subTaskList = "1. a"))
        assertEquals(Task(id, "Buy oat milk", true, true, 1_000L, 50f, "1. a", 5L), dao.getTaskById(id))

        // Inserting a task whose id exists replaces that row.
        dao.insertTask(Task(id, "Replaced", date = 6L))
        // Replacement keeps only what was passed. isImp, reminder and progress fall back to their
        // defaults; they do not keep the values stored before.
        assertEquals(Task(id, "Replaced", date = 6L), dao.getTaskById(id))
        assertEquals(listOf("Replaced"), titles(SortOrder.BY_NAME, false))

        // Toggling twice brings isDone back to false, so each call flips the stored value rather
        // than setting a fixed one.
        dao.toggleTaskCompletion(id)
        assertTrue(dao.getTaskById(id).isDone)
        dao.toggleTaskCompletion(id)
        assertFalse(dao.getTaskById(id).isDone)

        dao.deleteTask(dao.getTaskById(id))
        assertEquals(emptyList<String>(), titles(SortOrder.BY_NAME, false))
    }

    @Test
    fun searchSortsByNameAndDateAndHidesCompleted() = runBlocking {
        // The dates 1, 3, 2 and 4 make date order (banana 1, cherry 2, apple 3) differ from name
        // order (apple, banana, cherry). The pinned task has the latest date, yet it still leads
        // in both orders.
        dao.insertTask(Task(0, "banana", date = 1L))
        dao.insertTask(Task(0, "apple", isDone = true, date = 3L))
        dao.insertTask(Task(0, "cherry", date = 2L))
        dao.insertTask(Task(0, "pinned date", isImp = true, date = 4L))

        // Important (pinned) tasks come first, then the chosen order.
        assertEquals(listOf("pinned date", "apple", "banana", "cherry"), titles(SortOrder.BY_NAME, false))
        assertEquals(listOf("pinned date", "banana", "cherry", "apple"), titles(SortOrder.BY_DATE, false))
        // hideCompleted removes apple, the only task with isDone true, in both orders.
        assertEquals(listOf("pinned date", "banana", "cherry"), titles(SortOrder.BY_NAME, true))
        assertEquals(listOf("pinned date", "banana", "cherry"), titles(SortOrder.BY_DATE, true))
        // The query matches anywhere in the title.
        assertEquals(listOf("banana"), titles(SortOrder.BY_NAME, false, "nan"))
        assertEquals(listOf("apple"), titles(SortOrder.BY_DATE, false, "pp"))
        // "pp" matches only apple, which is done, so hiding completed tasks leaves nothing.
        assertEquals(emptyList<String>(), titles(SortOrder.BY_DATE, true, "pp"))
        // A quote in the query is bound as a plain value, not read as SQL.
        assertEquals(emptyList<String>(), titles(SortOrder.BY_NAME, false, "x' OR '1'='1"))
    }

    @Test
    fun subTasksAreListedPerParentAndReadById() = runBlocking {
        // The positional fields are parent task id, subTitle, isDone, isImportant, sId and
        // dateTime. sId 0 lets AUTOINCREMENT assign the key. The rows go in with no task rows
        // present, under parent ids 1 and 2.
        dao.insertSubTask(SubTask(1, "write", false, false, 0, 20L))
        dao.insertSubTask(SubTask(1, "edit", true, false, 0, 10L))
        dao.insertSubTask(SubTask(1, "publish", false, true, 0, 30L))
        dao.insertSubTask(SubTask(2, "other task's step", false, false, 0, 5L))

        assertEquals(listOf("publish", "edit", "write"), subTitles(1, SortOrder.BY_NAME, false))
        // With dates 10 for edit and 20 for write, date order and name order agree here. publish
        // leads both lists as the only important sub-task.
        assertEquals(listOf("publish", "edit", "write"), subTitles(1, SortOrder.BY_DATE, false))
        // Hiding completed sub-tasks drops edit, the only done one under task 1.
        assertEquals(listOf("publish", "write"), subTitles(1, SortOrder.BY_NAME, true))
        assertEquals(listOf("write"), subTitles(1, SortOrder.BY_NAME, false, "rit"))
        assertEquals(listOf("other task's step"), subTitles(2, SortOrder.BY_DATE, false))

        // The query "edit" matches one sub-task, so single() both fetches it and checks that the
        // match is unique. Its generated sId then drives the by-id reads.
        val edit = dao.getSubTasksForTask(1, "edit", SortOrder.BY_NAME, false).first().single()
        assertTrue(edit.sId > 0)
        assertEquals(SubTask(1, "edit", true, false, edit.sId, 10L), dao.getSubTaskById(edit.sId))

        dao.updateSubTask(edit.copy(subTitle = "proofread", isDone = false, isImportant = true))
        assertEquals(SubTask(1, "proofread", false, true, edit.sId, 10L), dao.getSubTaskById(edit.sId))
        // proofread is now important and not done. It therefore shows with hideCompleted true, and
        // it sorts before publish by name among the important ones.
        assertEquals(listOf("proofread", "publish", "write"), subTitles(1, SortOrder.BY_NAME, true))

        dao.deleteSubTask(dao.getSubTaskById(edit.sId))
        assertEquals(listOf("publish", "write"), subTitles(1, SortOrder.BY_NAME, false))
    }

    @Test
    fun deletesCompletedTasksAndSubTasks() = runBlocking {
        dao.insertTask(Task(0, "open", date = 1L))
        dao.insertTask(Task(0, "done", isDone = true, date = 2L))
        // Only the done task is removed; the open one stays.
        dao.deleteAllCompleted()
        assertEquals(listOf("open"), titles(SortOrder.BY_NAME, false))

        dao.insertSubTask(SubTask(1, "a", true, false, 0, 1L))
        dao.insertSubTask(SubTask(1, "b", false, false, 0, 2L))
        dao.insertSubTask(SubTask(2, "c", true, false, 0, 3L))
        // The completed sub-tasks of task 1 only.
        dao.deleteById(1)
        assertEquals(listOf("b"), subTitles(1, SortOrder.BY_NAME, false))
        assertEquals(listOf("c"), subTitles(2, SortOrder.BY_NAME, false))
        // Every sub-task of task 2.
        dao.deleteSubTaskById(2)
        assertEquals(emptyList<String>(), subTitles(2, SortOrder.BY_NAME, false))
        assertEquals(listOf("b"), subTitles(1, SortOrder.BY_NAME, false))

        dao.deleteAllTasks()
        assertEquals(emptyList<String>(), titles(SortOrder.BY_NAME, false))
    }

    /**
     * A file that already holds tables but no Room master table is checked against the schema
     * TaskDatabase_Impl validates: the right tables are adopted, a wrong one is refused.
     */
    @Test
    fun existingTablesAreValidatedOnOpen() {
        // The builder from setUp is closed so that plain SQLite can rewrite the file before a new
        // builder opens it.
        db.close()
        val app = RuntimeEnvironment.getApplication()
        // Writes a database file with raw SQL: the given task table, a fixed sub_task_table and
        // one task row titled "kept". Room therefore meets tables it did not create itself.
        fun createFile(name: String, taskTable: String) {
            app.deleteDatabase(name)
            // getDatabasePath gives the file Room opens under the same name. mkdirs makes sure its
            // directory exists, and use closes the connection before Room opens the file.
            SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name).apply { parentFile!!.mkdirs() }, null).use {
                it.execSQL(taskTable)
                it.execSQL(
                    "CREATE TABLE sub_task_table (id INTEGER NOT NULL, subTitle TEXT NOT NULL, isDone INTEGER NOT NULL," +
                        " isImportant INTEGER NOT NULL, sId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, dateTime INTEGER)"
                )
                // The hand-inserted row lets the reopen prove that the existing table was adopted
                // rather than dropped and recreated.
                it.execSQL("INSERT INTO task_table (title, status, importance, progress) VALUES ('kept', 0, 0, -1)")
            }
        }
        createFile(
            "test-db",
            "CREATE TABLE task_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title TEXT NOT NULL," +
                " status INTEGER NOT NULL, importance INTEGER NOT NULL, reminder INTEGER, progress REAL NOT NULL," +
                " subtask TEXT, date INTEGER)"
        )
        // Assigning the new builder to db makes tearDown close this instance.
        db = Room.databaseBuilder(app, TaskDatabase::class.java, "test-db").build()
        assertEquals(listOf("kept"), titles(SortOrder.BY_NAME, false))

        // This task table has no reminder, subtask or date column, so it cannot match the
        // validated schema.
        createFile("wrong-db", "CREATE TABLE task_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title TEXT NOT NULL," +
            " status INTEGER NOT NULL, importance INTEGER NOT NULL, progress REAL NOT NULL)")
        val wrong = Room.databaseBuilder(app, TaskDatabase::class.java, "wrong-db").build()
        // build() itself does not throw; the failure comes on the first query, which is why only
        // the query sits inside assertThrows.
        val error = assertThrows(IllegalStateException::class.java) {
            runBlocking { wrong.taskDao.getAllTasks() }
        }
        // The message is passed as the assertion text so that a mismatch prints it. The check only
        // requires that it names the task table and its entity class.
        assertTrue(error.message!!, error.message!!.contains("task_table(com.vellanex.apps.mytask.data.model.Task)"))
        wrong.close()
        app.deleteDatabase("wrong-db")
    }

    @Test
    fun flowsEmitAgainAfterEveryWrite() = runBlocking {
        // UNLIMITED capacity lets the collectors send without suspending, so no emission waits on
        // the test to receive it.
        val tasks = Channel<List<String>>(Channel.UNLIMITED)
        val subTasks = Channel<List<String>>(Channel.UNLIMITED)
        // Both collectors run as children of runBlocking, which waits for all of its children.
        // They are cancelled at the end, because otherwise the test would never finish.
        val taskJob = launch {
            dao.searchTasks("", SortOrder.BY_NAME, false).collect { list -> tasks.send(list.map { it.title }) }
        }
        val subTaskJob = launch {
            dao.getSubTasksForTask(7, "", SortOrder.BY_NAME, false).collect { list ->
                subTasks.send(list.map { it.subTitle })
            }
        }
        // Reads and discards emissions until one equals the expected list. The 10-second timeout
        // turns a missing emission into a failure instead of a hang.
        suspend fun Channel<List<String>>.awaitList(expected: List<String>) = withTimeout(10_000) {
            while (receive() != expected) {
                // An emission may repeat the previous list; wait for the expected one.
            }
        }
        // Taking each query's initial empty list first means every later wait starts from the
        // current state of the table.
        tasks.awaitList(emptyList())
        subTasks.awaitList(emptyList())

        val id = dao.insertTask(Task(0, "first", date = 1L)).toInt()
        tasks.awaitList(listOf("first"))
        dao.updateTask(dao.getTaskById(id).copy(title = "renamed"))
        tasks.awaitList(listOf("renamed"))
        dao.deleteTask(dao.getTaskById(id))
        tasks.awaitList(emptyList())

        dao.insertSubTask(SubTask(7, "step", false, false, 0, 1L))
        subTasks.awaitList(listOf("step"))
        // deleteSubTaskById takes the parent id 7, so "step" is removed through its parent rather
        // than by its sId.
        dao.deleteSubTaskById(7)
        subTasks.awaitList(emptyList())

        taskJob.cancel()
        subTaskJob.cancel()
    }
}
