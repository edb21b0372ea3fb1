package com.vellanex.apps.mytask.ui.viewmodel

import app.task.actions.SortOrderSelectedCoroutine
import android.content.Context
import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import preferences.PreferenceManager
import preferences.SortOrderSelectionCallback
import repository.TaskDao

class SubTaskViewModel @ViewModelInject constructor(
    private val repository: TaskDao,
    private val preferenceManager: PreferenceManager,
    @Assisted state: SavedStateHandle
) : ViewModel() {
    // query search
    val searchQuery = state.getLiveData("searchQuery", "")

    /**
     * Read from SavedStateHandle so it survives process recreation; it is 0 when unset.
     */
    private val taskId = state.getLiveData("taskId", 0)
    // for notify sortOrder and hideCompleted
    val preferences = preferenceManager.preferenceFlow
    /**
     * With receiveAsFlow, each sent value reaches only one collector.
     */
    private val refreshChannel = Channel<Unit>()
    private val refreshState = refreshChannel.receiveAsFlow()

    /**
     * A change to the task id, query or preferences re-runs the query; flatMapLatest drops the
     * previous query's flow, so only the latest inputs emit.
     */
    private val subTasks = combine(taskId.asFlow(), searchQuery.asFlow(), preferences) { taskId, query, filterPreferences ->
        Triple(taskId, query, filterPreferences)
    }.flatMapLatest { (id, query, filterPreferences) ->
        repository.getSubTasks(id, query, filterPreferences.sortOder, filterPreferences.hideCompleted)
    }.asLiveData()

    /**
     * Same inputs, but hideCompleted is always false, so completed sub tasks are included whatever
     * the preference says.
     */
    private val subTasks2 = combine(taskId.asFlow(), searchQuery.asFlow(), preferences) { taskId, query, filterPreferences ->
        Triple(taskId, query, filterPreferences)
    }
        .flatMapLatest { (taskId, query, filterPreferences) ->
            repository.getSubTasks(
                taskId,
                query,
                filterPreferences.sortOder,
                false
            )
        }
        .asLiveData()

    fun syncTask(sortOrderSelectionCallback: SortOrderSelectionCallback, context: Context) {
        viewModelScope.launch {
            SortOrderSelectedCoroutine(sortOrderSelectionCallback, context)
        }
    }
}
