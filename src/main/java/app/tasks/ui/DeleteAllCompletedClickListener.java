package app.tasks.ui;

import android.content.DialogInterface;

import app.task.actions.ConfirmDeleteAllCompletedJob;
import com.vellanex.apps.mytask.ui.fragments.DeleteAllCompletedDialogFragment;
import com.vellanex.apps.mytask.ui.viewmodel.DeleteAllCompletedViewModel;

public final class DeleteAllCompletedClickListener implements DialogInterface.OnClickListener {
    public final DeleteAllCompletedDialogFragment dialogFragment;

    public DeleteAllCompletedClickListener(DeleteAllCompletedDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeleteAllCompletedDialogFragment fragment = dialogFragment;
        z5.j_2.e(fragment, "this$0");
        DeleteAllCompletedViewModel viewModel = (DeleteAllCompletedViewModel) fragment.viewModel.getValue();
        // The job receives the view model and null, and is launched in the view model's scope.
        z3.d.B(viewModel.scope, null, 0, new ConfirmDeleteAllCompletedJob(viewModel, null), 3);
    }
}
