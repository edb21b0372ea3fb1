/*
 * Dialog button handler that starts deleting the captured task in the view model's scope, then
 * closes the dialog.
 */
package app.task.actions;

import android.content.DialogInterface;

import com.vellanex.apps.mytask.data.model.Task;
import com.vellanex.apps.mytask.ui.viewmodel.TaskViewModel;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Deletes todo item when the user clicks on delete dialog
 */
public final class TaskDeleteListener implements DialogInterface.OnClickListener {
    public final TaskViewModel viewModel;
    public final Task task;

    public TaskDeleteListener(TaskViewModel viewModel, Task task) {
        this.viewModel = viewModel;
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TaskViewModel viewModel = this.viewModel;
        Task task = this.task;
        // EmptyCoroutineContext leaves the scope's dispatcher in place, and the null completion is
        // replaced when launch calls create; launch does not wait, so dismissal follows
        // immediately.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TaskDeleteCoroutine(viewModel, task, null));
        dialog.dismiss();
    }
}
