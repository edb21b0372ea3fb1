/*
 * Dialog click handler that starts sub-task deletion in the view model's scope and closes the
 * dialog.
 */
package app.task.actions;

import android.content.DialogInterface;

import com.vellanex.apps.mytask.data.model.SubTask;
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SubTaskDeleteListener implements DialogInterface.OnClickListener {
    public final SubTaskViewModel viewModel;
    public final SubTask subTask;

    public SubTaskDeleteListener(SubTaskViewModel viewModel, SubTask subTask) {
        this.viewModel = viewModel;
        this.subTask = subTask;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SubTaskViewModel viewModel = this.viewModel;
        SubTask subTask = this.subTask;
        // The empty context keeps the scope's own dispatcher, and a null completion is acceptable
        // because launch calls create with its real continuation; launch returns at once, so the
        // dialog is dismissed without waiting for deletion.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubTaskDeleteCoroutine(viewModel, subTask, null));
        dialogInterface.dismiss();
    }
}
