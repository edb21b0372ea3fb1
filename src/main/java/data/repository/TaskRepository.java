package data.repository;

import com.vellanex.apps.mytask.data.model.SubTask;
import com.vellanex.apps.mytask.data.model.Task;

import k6.v_2;

import p5.i_2;

import sort.SortOrder;

/**
 * Methods ending in a continuation return Object; their result arrives through that continuation,
 * not the declared return type.
 */
public interface TaskRepository {
    Object deleteAllTasks(r5.d<? super i_2> continuation);

    Object deleteSubTask(SubTask subTask, r5.d<? super i_2> continuation);

    /**
     * Removes by id alone, where deleteSubTask takes the whole entity.
     */
    Object deleteSubTaskById(int id, r5.d<? super i_2> continuation);

    Object deleteTask(Task task, r5.d<? super i_2> continuation);

    Object getAllTasks(r5.d<? super i_2> continuation);

    Object getSubTaskById(int id, r5.d<? super SubTask> continuation);

    /**
     * Returns a v_2 directly with no continuation, unlike the one-shot calls.
     */
    v_2 getSubTasksForTask(int taskId, String query, SortOrder sortOrder, boolean flag);

    Object getTaskById(int id, r5.d<? super Task> continuation);

    Object insertSubTask(SubTask subTask, r5.d<? super i_2> continuation);

    Object insertTask(Task task, r5.d<? super i_2> continuation);

    v_2 searchTasks(String query, SortOrder sortOrder, boolean flag);

    Object toggleTaskCompletion(int id, r5.d<? super i_2> continuation);

    Object updateSubTask(SubTask subTask, r5.d<? super i_2> continuation);

    Object updateTask(Task task, r5.d<? super i_2> continuation);
}
