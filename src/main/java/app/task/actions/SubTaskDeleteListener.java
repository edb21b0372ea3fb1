package app.task.actions;

import android.content.DialogInterface;

import com.vellanex.apps.mytask.data.model.SubTask;
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel;

import coroutines.CoroutineHelper;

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
        // Deletion is launched in the view model's scope and is not awaited, so the dialog is
        // dismissed right away.
        CoroutineHelper.launch(CoroutineHelper.viewModelScope(viewModel), null, 0, new SubTaskDeleteCoroutine(viewModel, subTask, null), 3);
        dialogInterface.dismiss();
    }
}
