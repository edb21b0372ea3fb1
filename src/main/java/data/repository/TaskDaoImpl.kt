/*
 * Implements TaskRepository directly on a RoomDatabase with hand-written SQL. One-shot writes go
 * through write or insert into execute, which compiles, binds and runs one statement in a
 * transaction, while read runs a query and maps its cursor with a caller's block. The two list
 * methods go through observe, which names the table so Room can tie the Flow to its writes. Rows
 * become Task and SubTask objects in the toTask and toSubTask cursor mappers, which look up every
 * column by name.
 */
package data.repository

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.vellanex.apps.mytask.data.model.SubTask
import com.vellanex.apps.mytask.data.model.Task
import kotlinx.coroutines.flow.Flow
import preferences.SortOrder
import java.util.concurrent.Callable

/**
 * The DAO that TaskDatabase_Impl hands out, written on Room's runtime: every value is bound as a
 * parameter, writes run in a transaction (so the InvalidationTracker sees them when it ends), and
 * the two list queries are flows that query again after every write to their table.
 * Pinned (important) rows come first in both lists, then the chosen sort order (names without
 * regard to case).
 */
class TaskDaoImpl(private val db: RoomDatabase) : TaskRepository {

    override suspend fun deleteAllTasks() = write("DELETE FROM task_table")

    /**
     * Matches on sId, the sub-task's own key; the id column of sub_task_table holds the parent
     * task's id, which is what getSubTasksForTask and deleteById filter on.
     */
    override suspend fun deleteSubTask(subTask: SubTask) =
        write("DELETE FROM sub_task_table WHERE sId = ?", subTask.sId)

    override suspend fun deleteSubTaskById(id: Int) =
        write("DELETE FROM sub_task_table WHERE id = ?", id)

    override suspend fun deleteTask(task: Task) = write("DELETE FROM task_table WHERE id = ?", task.id)

    /**
     * Nothing calls it and a Unit result carries no rows, so it only runs the read.
     */
    override suspend fun getAllTasks() {
        read("SELECT * FROM task_table") { it.count }
    }

    override suspend fun getSubTaskById(id: Int): SubTask =
        read("SELECT * FROM sub_task_table WHERE sId = ?", id) {
            // moveToFirst is false on an empty cursor, so a missing sId throws
            // IllegalStateException from error instead of returning null.
            if (it.moveToFirst()) it.toSubTask() else error("No sub-task with sId $id")
        }

    override fun getSubTasksForTask(
        taskId: Int,
        query: String,
        sortOrder: SortOrder,
        hideCompleted: Boolean
    ): Flow<List<SubTask>> {
        // Column names cannot be bound as parameters, so the order text is spliced into the SQL;
        // it can only be one of these two fixed strings.
        val order = when (sortOrder) {
            SortOrder.BY_NAME -> "subTitle COLLATE NOCASE"
            SortOrder.BY_DATE -> "dateTime"
        }
        // SimpleSQLiteQuery binds hideCompleted as 1 or 0, so (? = 0 OR isDone = 0) turns the
        // filter off for false and keeps only open rows for true. An empty query makes the pattern
        // '%%', which matches every non-null subTitle.
        return observe(
            "sub_task_table",
            "SELECT * FROM sub_task_table WHERE id = ? AND (? = 0 OR isDone = 0)" +
                " AND subTitle LIKE '%' || ? || '%' ORDER BY isImportant DESC, $order",
            taskId, hideCompleted, query
        ) { it.toSubTask() }
    }

    override suspend fun getTaskById(id: Int): Task =
        read("SELECT * FROM task_table WHERE id = ?", id) {
            if (it.moveToFirst()) it.toTask() else error("No task with id $id")
        }

    /**
     * As insertTask does with id, an sId of 0 is bound as null here; id is the parent task's id
     * and is stored as given.
     */
    override suspend fun insertSubTask(subTask: SubTask) = write(
        "INSERT OR REPLACE INTO sub_task_table (id, subTitle, isDone, isImportant, sId, dateTime)" +
            " VALUES (?, ?, ?, ?, nullif(?, 0), ?)",
        subTask.id, subTask.subTitle, subTask.isDone, subTask.isImportant, subTask.sId, subTask.dateTime
    )

    /**
     * An id of 0 is bound as null, so SQLite assigns the next id; the row's id is returned.
     */
    override suspend fun insertTask(task: Task): Long = insert(
        "INSERT OR REPLACE INTO task_table (id, title, status, importance, reminder, progress, subtask, date)" +
            " VALUES (nullif(?, 0), ?, ?, ?, ?, ?, ?, ?)",
        task.id, task.title, task.isDone, task.isImp, task.reminder, task.progress, task.subTaskList, task.date
    )

    override fun searchTasks(query: String, sortOrder: SortOrder, hideCompleted: Boolean): Flow<List<Task>> {
        val order = when (sortOrder) {
            SortOrder.BY_NAME -> "title COLLATE NOCASE"
            SortOrder.BY_DATE -> "date"
        }
        return observe(
            "task_table",
            "SELECT * FROM task_table WHERE (? = 0 OR status = 0)" +
                " AND title LIKE '%' || ? || '%' ORDER BY importance DESC, $order",
            hideCompleted, query
        ) { it.toTask() }
    }

    /**
     * NOT status flips 1 to 0 and 0 to 1 in one statement, so the current value need not be read
     * first; an unknown id changes no row.
     */
    override suspend fun toggleTaskCompletion(id: Int) =
        write("UPDATE task_table SET status = NOT status WHERE id = ?", id)

    override suspend fun updateSubTask(subTask: SubTask) = write(
        "UPDATE sub_task_table SET id = ?, subTitle = ?, isDone = ?, isImportant = ?, dateTime = ? WHERE sId = ?",
        subTask.id, subTask.subTitle, subTask.isDone, subTask.isImportant, subTask.dateTime, subTask.sId
    )

    /**
     * Every column but id is overwritten from task; an id with no row changes nothing, where
     * insertTask would add a row.
     */
    override suspend fun updateTask(task: Task) = write(
        "UPDATE task_table SET title = ?, status = ?, importance = ?, reminder = ?, progress = ?," +
            " subtask = ?, date = ? WHERE id = ?",
        task.title, task.isDone, task.isImp, task.reminder, task.progress, task.subTaskList, task.date, task.id
    )

    override suspend fun deleteAllCompleted() = write("DELETE FROM task_table WHERE status = 1")

    /**
     * Leaves task_table and the task's unfinished sub-tasks alone, so only flows on sub_task_table
     * query again.
     */
    override suspend fun deleteById(taskId: Int) =
        write("DELETE FROM sub_task_table WHERE id = ? AND isDone = 1", taskId)

    private suspend fun write(sql: String, vararg args: Any?) {
        execute(sql, args) { it.executeUpdateDelete() }
    }

    /**
     * Like write, but returns the id of the inserted row.
     */
    private suspend fun insert(sql: String, vararg args: Any?): Long = execute(sql, args) { it.executeInsert() }

    /**
     * Runs one statement in a transaction; its end tells the InvalidationTracker, so the flows of
     * the written table query again.
     */
    private suspend fun <R> execute(sql: String, args: Array<out Any?>, run: (SupportSQLiteStatement) -> R): R =
        CoroutinesRoom.execute(db, true, Callable {
            // Passing true above makes CoroutinesRoom run this on Room's transaction executor; the
            // transaction ends only after run returns.
            db.runInTransaction(Callable {
                // use closes the compiled statement even when binding or running throws, and that
                // exception then rolls the transaction back.
                db.compileStatement(sql).use { statement ->
                    SimpleSQLiteQuery.bind(statement, args)
                    run(statement)
                }
            })
        })

    /**
     * No transaction is opened; use closes the cursor as soon as block returns, so block must copy
     * out what it needs.
     */
    private suspend fun <T> read(sql: String, vararg args: Any?, block: (Cursor) -> T): T =
        CoroutinesRoom.execute(db, false, Callable {
            db.query(sql, args).use(block)
        })

    /**
     * The flow emits once when collected and again each time the named table is invalidated,
     * rebuilding the whole list each time.
     */
    private fun <T> observe(table: String, sql: String, vararg args: Any?, row: (Cursor) -> T): Flow<List<T>> =
        CoroutinesRoom.createFlow(db, false, arrayOf(table), Callable {
            db.query(sql, args).use { cursor ->
                val rows = ArrayList<T>(cursor.count)
                while (cursor.moveToNext()) {
                    rows.add(row(cursor))
                }
                rows
            }
        })

    /**
     * getColumnIndexOrThrow fails on a missing column instead of reading a wrong one; status and
     * importance are stored as integers and read back as true when nonzero.
     */
    private fun Cursor.toTask() = Task(
        getInt(getColumnIndexOrThrow("id")),
        getString(getColumnIndexOrThrow("title")),
        getInt(getColumnIndexOrThrow("status")) != 0,
        getInt(getColumnIndexOrThrow("importance")) != 0,
        longOrNull("reminder"),
        getFloat(getColumnIndexOrThrow("progress")),
        getColumnIndexOrThrow("subtask").let { if (isNull(it)) null else getString(it) },
        longOrNull("date")
    )

    private fun Cursor.toSubTask() = SubTask(
        getInt(getColumnIndexOrThrow("id")),
        getString(getColumnIndexOrThrow("subTitle")),
        getInt(getColumnIndexOrThrow("isDone")) != 0,
        getInt(getColumnIndexOrThrow("isImportant")) != 0,
        getInt(getColumnIndexOrThrow("sId")),
        longOrNull("dateTime")
    )

    /**
     * isNull is checked first because getLong on a SQL NULL does not yield null, so an unset time
     * would otherwise come back as a number.
     */
    private fun Cursor.longOrNull(column: String): Long? =
        getColumnIndexOrThrow(column).let { if (isNull(it)) null else getLong(it) }
}
