/*
 * Declares the task and sub-task storage operations. One-shot reads and writes are suspend
 * functions, while the two filtered lists are Flows that emit again when their table changes.
 */
package data.repository

import com.vellanex.apps.mytask.data.model.SubTask
import com.vellanex.apps.mytask.data.model.Task

import kotlinx.coroutines.flow.Flow

import preferences.SortOrder

/**
 * Methods ending in a continuation return Object; their result arrives through that continuation,
 * not the declared return type.
 * On the JVM every suspend fun below is such a method, so Java callers see that form.
 */
public interface TaskRepository {
    suspend fun deleteAllTasks()

    /**
     * Removes the single sub-task whose sId matches, leaving its siblings.
     */
    suspend fun deleteSubTask(subTask: SubTask)

    /**
     * Removes by id alone, where deleteSubTask takes the whole entity.
     * The id is the parent task's, so every sub-task of that task goes.
     */
    suspend fun deleteSubTaskById(id: Int)

    suspend fun deleteTask(task: Task)

    suspend fun getAllTasks()

    /**
     * Fails when no row has that key instead of returning null; getTaskById does the same.
     */
    suspend fun getSubTaskById(id: Int): SubTask

    /**
     * Returns a Flow directly with no continuation, unlike the one-shot calls.
     */
    fun getSubTasksForTask(taskId: Int, query: String, sortOrder: SortOrder, hideCompleted: Boolean): Flow<List<SubTask>>

    suspend fun getTaskById(id: Int): Task

    suspend fun insertSubTask(subTask: SubTask)

    /**
     * Returns the id of the inserted row (the one SQLite assigned when task.id was 0).
     */
    suspend fun insertTask(task: Task): Long

    /**
     * An empty query with hideCompleted false gives every task.
     */
    fun searchTasks(query: String, sortOrder: SortOrder, hideCompleted: Boolean): Flow<List<Task>>

    /**
     * Flips completion in storage by id alone, so the caller need not hold the current Task.
     */
    suspend fun toggleTaskCompletion(id: Int)

    suspend fun updateSubTask(subTask: SubTask)

    suspend fun updateTask(task: Task)

    /**
     * Deletes every completed task.
     */
    suspend fun deleteAllCompleted()

    /**
     * Deletes the completed sub-tasks of the task taskId.
     */
    suspend fun deleteById(taskId: Int)
}
