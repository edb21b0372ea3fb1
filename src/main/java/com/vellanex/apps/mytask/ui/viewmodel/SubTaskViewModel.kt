/*
 * Keeps the state of the sub-task screen for one task and routes its user actions. The task id and
 * the search query live in the saved state handle. Together with the preference flow, they drive
 * two repository queries that are exposed as LiveData. Actions are handed to helper objects that
 * receive this view model: the non-suspending ones launch them in viewModelScope, and the suspend
 * ones run in the caller's coroutine. refreshChannel carries one-off events to whoever collects
 * refreshState.
 */
package com.vellanex.apps.mytask.ui.viewmodel

import app.task.actions.SortOrderSelectedCoroutine
import android.content.Context
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.task.actions.CancelReminderAction
import app.task.actions.DeleteAllCompletedCoroutine
import app.task.actions.DismissDialogListener
import app.task.actions.HideCompletedCoroutine
import app.task.actions.ReminderHelper
import app.task.actions.SubTaskCheckedChangedCoroutine
import app.task.actions.SubTaskDeleteListener
import app.task.actions.UndoDeleteClickCoroutine
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.data.model.SubTask
import com.vellanex.apps.mytask.data.model.Task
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
import preferences.SortOrder
import data.repository.TaskRepository

class SubTaskViewModel @ViewModelInject constructor(
    val repository: TaskRepository,
    val preferenceManager: PreferenceManager,
    @Assisted state: SavedStateHandle
) : ViewModel() {
    // query search
    val searchQuery = state.getLiveData("searchQuery", "")

    /**
     * Until the screen sets it, the queries below run with the default id 0.
     */
    val taskId = state.getLiveData("taskId", 0)
    // for notify sortOrder and hideCompleted
    val preferences = preferenceManager.preferenceFlow
    /**
     * The default channel has no buffer, so send suspends until a collector of refreshState takes
     * the event, and each event reaches only one collector.
     */
    val refreshChannel = Channel<SubTaskEvent>()
    val refreshState = refreshChannel.receiveAsFlow()

    /**
     * combine emits once all three sources have a value, and again whenever any of them changes.
     * flatMapLatest then cancels the previous repository flow, so typing a new query drops the
     * results of the old one.
     */
    val subTaskFlow = combine(taskId.asFlow(), searchQuery.asFlow(), preferences) { taskId, query, filterPreferences ->
        Triple(taskId, query, filterPreferences)
    }.flatMapLatest { (id, query, filterPreferences) ->
        repository.getSubTasksForTask(id, query, filterPreferences.sortOrder, filterPreferences.hideCompleted)
    }
    /**
     * asLiveData collects the flow only while the LiveData has an active observer.
     */
    val subTasks = subTaskFlow.asLiveData()

    /**
     * Same inputs as subTaskFlow, but hideCompleted is forced to false, so completed sub-tasks are
     * included whatever the preference says.
     */
    val allSubTasks = combine(taskId.asFlow(), searchQuery.asFlow(), preferences) { taskId, query, filterPreferences ->
        Triple(taskId, query, filterPreferences)
    }
        .flatMapLatest { (taskId, query, filterPreferences) ->
            repository.getSubTasksForTask(
                taskId,
                query,
                filterPreferences.sortOrder,
                false
            )
        }
        .asLiveData()

    fun syncTask(sortOrderSelectionCallback: SortOrder, context: Context) {
        // viewModelScope cancels the helper's work when the view model is cleared.
        viewModelScope.launch {
            SortOrderSelectedCoroutine(this@SubTaskViewModel, sortOrderSelectionCallback, context)()
        }
    }

    /** The list's check box: saves the sub-task with the new done state. */
    fun onSubTaskCheckedChanged(subTask: SubTask, isChecked: Boolean) {
        viewModelScope.launch {
            SubTaskCheckedChangedCoroutine(this@SubTaskViewModel, subTask, isChecked)()
        }
    }

    fun showDeleteDialog(context: Context, subTask: SubTask) {
        // Only the positive button deletes, through SubTaskDeleteListener; cancel just dismisses
        // the dialog.
        AlertDialog.Builder(context)
            .setTitle(R.string.confirm_deletion)
            .setMessage(R.string.delete_task_message)
            .setPositiveButton(R.string.delete, SubTaskDeleteListener(this, subTask))
            .setNegativeButton(R.string.cancel, DismissDialogListener())
            .show()
    }

    /** Undo of a swipe: the deleted sub-task goes back. */
    fun restore(subTask: SubTask) {
        viewModelScope.launch {
            UndoDeleteClickCoroutine(this@SubTaskViewModel, subTask)()
        }
    }

    /** Asks the fragment, through the event, to open the delete-completed dialog. */
    suspend fun onDeleteAllCompletedClick() = DeleteAllCompletedCoroutine(this)()

    /**
     * Suspending, so the helper runs in the caller's coroutine and scope rather than in
     * viewModelScope.
     */
    suspend fun hideCompleted(isCompleted: Boolean, context: Context) =
        HideCompletedCoroutine(this, isCompleted, context)()

    /**
     * The sub-task screen's cancel button: the task's alarm goes, its saved entry too, the row
     * shows the placeholder again and the task is saved without reminder.
     */
    fun cancelReminder(
        activity: FragmentActivity,
        taskId: Int,
        task: Task,
        txtReminder: TextView,
        taskViewModel: TaskViewModel
    ) {
        ReminderHelper.cancelAlarm(activity, taskId)
        txtReminder.text = activity.getString(R.string.add_date_time)
        // Clears the reminder on the passed object itself, so the update below saves it without
        // one.
        task.reminder = null
        taskViewModel.update(task)
        CancelReminderAction(activity, activity).invoke()
    }

    fun showShareError(context: Context) {
        Toast.makeText(context, context.getString(R.string.error_no_app_found), Toast.LENGTH_SHORT).show()
    }
}
