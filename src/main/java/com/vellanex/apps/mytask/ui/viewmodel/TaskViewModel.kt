package com.vellanex.apps.mytask.ui.viewmodel

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import preferences.PreferenceManager
import preferences.SortOrder
import preferences.SortPreferences
import events.TaskEvent
import com.vellanex.apps.mytask.data.model.Task
import repository.TaskDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@Suppress("EXPERIMENTAL_API_USAGE")
class TaskViewModel(
    private val repository: TaskDao,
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
    val taskEvent = eventChannel.receiveAsFlow()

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
        repository.getTasks(query, sortOrder.field, sortOrder.ascending)
    }

    /**
     * Same as tasksFlow, but ignores the stored direction and always passes ascending = false.
     */
    val tasksFlowWithoutStickyColumn = combine(
        searchQueryState.asFlow(),
        sortOrderFlow
    ) { query: String, sortOrder: SortPreferences ->
        Pair(query, sortOrder)
    }.flatMapLatest { (query, sortOrder): Pair<String, SortPreferences> ->
        repository.getTasks(query, sortOrder.field, false)
    }

    fun onTaskSwiped(task: Task) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.delete(task)
            // Sent only after the delete finishes; the event carries the task so undo can insert
            // it again.
            eventChannel.send(TaskEvent.TaskEventWithTask(task))
        }
    }

    fun onUndoDeleteClick(task: Task) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.insert(task)
        }
    }

    fun onTaskCheckedChanged(task: Task, checked: Boolean) {
        viewModelScope.launch {
            repository.update(task.copy(completed = checked))
        }
    }

    fun delete(task: Task) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.delete(task)
        }
    }

    fun update(task: Task) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.update(task)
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
}
