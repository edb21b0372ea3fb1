package com.vellanex.apps.mytask.ui.viewmodel

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import preferences.PreferenceManager
import preferences.SortOrder
import preferences.SortPreferences
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.data.model.Task
import app.task.actions.DismissDialogListener
import app.task.actions.ReminderHelper
import app.task.actions.TaskDeleteListener
import data.repository.TaskRepository
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@Suppress("EXPERIMENTAL_API_USAGE")
class TaskViewModel(
    val repository: TaskRepository,
    private val preferenceManager: PreferenceManager,
    state: SavedStateHandle
) : ViewModel() {

    /**
     * The query lives in SavedStateHandle, so it survives process recreation; it starts empty.
     */
    val searchQueryState = state.getLiveData("searchQuery", "")
    val sortOrderFlow = preferenceManager.getSortOrder
    /**
     * Rendezvous channel: send suspends until a collector takes the event, and each event reaches
     * only one collector.
     */
    private val eventChannel = Channel<TaskEvent>()
    val refreshFlow = eventChannel.receiveAsFlow()

    /**
     * flatMapLatest cancels the previous query whenever the search text or sort preference
     * changes.
     */
    val tasksFlow = combine(
        searchQueryState.asFlow(),
        sortOrderFlow
    ) { query: String, sortOrder: SortPreferences ->
        Pair(query, sortOrder)
    }.flatMapLatest { (query, sortOrder): Pair<String, SortPreferences> ->
        repository.searchTasks(query, sortOrder.sortOrder, sortOrder.hideCompleted)
    }

    /**
     * Same as tasksFlow, but always passes hideCompleted = false, so completed tasks are included.
     */
    val allTasksFlow = combine(
        searchQueryState.asFlow(),
        sortOrderFlow
    ) { query: String, sortOrder: SortPreferences ->
        Pair(query, sortOrder)
    }.flatMapLatest { (query, sortOrder): Pair<String, SortPreferences> ->
        repository.searchTasks(query, sortOrder.sortOrder, false)
    }

    fun onTaskSwiped(task: Task) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteTask(task)
            // Sent only after the delete finishes; the event carries the task so undo can insert
            // it again.
            eventChannel.send(TaskEvent.TaskEventWithTask(task))
        }
    }

    fun onUndoDeleteClick(task: Task) {
        // The add/edit dialogs save through their own view model, which is cleared as soon as the
        // dialog closes: the save is not cancelled with it. Started at once, so saves reach the
        // database in the order they are made (the edit dialog's save lands after the list's
        // copy that SubTaskObserver saves with the handed-back reminder).
        viewModelScope.launch(Dispatchers.IO + NonCancellable, CoroutineStart.UNDISPATCHED) {
            val id = repository.insertTask(task)
            // A reminder picked in the add dialog before the task had an id gets its alarm now.
            if (task.id == 0 && task.reminder != null) {
                ReminderHelper.scheduleReminder(task.copy(id = id.toInt()))
            }
        }
    }

    fun onTaskCheckedChanged(task: Task, checked: Boolean) {
        viewModelScope.launch {
            repository.updateTask(task.copy(isDone = checked))
        }
    }

    fun delete(task: Task) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteTask(task)
        }
    }

    fun update(task: Task) {
        // The shortcut dialog's save, as onUndoDeleteClick: not cancelled when the dialog closes.
        viewModelScope.launch(Dispatchers.IO + NonCancellable) {
            repository.updateTask(task)
        }
    }

    fun onSortOrderSelected(sortOrder: SortOrder, context: Context) {
        viewModelScope.launch {
            preferenceManager.updateSortOrder(sortOrder, context)
        }
    }

    /**
     * Returns the launched Job.
     */
    fun onViewTypeChanged(isGrid: Boolean, context: Context) = viewModelScope.launch {
        preferenceManager.updateViewType(isGrid, context)
    }

    fun insert(task: Task) = onUndoDeleteClick(task)

    suspend fun getTaskById(id: Int): Task = repository.getTaskById(id)

    /**
     * The menu's "delete completed": only asks the fragment, through the event, to open the
     * confirmation dialog; DeleteAllCompletedDialogFragment deletes.
     */
    suspend fun onDeleteAllCompletedClick() {
        eventChannel.send(TaskEvent.DeleteAllCompleted)
    }

    /** Every row is selected and the user confirmed: every task goes. */
    suspend fun deleteAllTasks() {
        repository.deleteAllTasks()
    }

    suspend fun onShowTaskChanged(hideCompleted: Boolean, context: Context) {
        preferenceManager.updateHideCompleted(hideCompleted, context)
    }

    fun showDeleteDialog(context: Context, task: Task) {
        AlertDialog.Builder(context)
            .setTitle(R.string.confirm_deletion)
            .setMessage(R.string.delete_task_message)
            .setPositiveButton(R.string.delete, TaskDeleteListener(this, task))
            .setNegativeButton(R.string.cancel, DismissDialogListener())
            .show()
    }
}
