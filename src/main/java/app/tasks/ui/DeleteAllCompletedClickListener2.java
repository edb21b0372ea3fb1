package app.tasks.ui;

import android.content.DialogInterface;

import app.task.actions.ConfirmDeleteAllCompletedByIdJob;
import com.vellanex.apps.mytask.ui.fragments.DeleteAllCompletedDialogFragment2;
import com.vellanex.apps.mytask.ui.viewmodel.DeleteAllCompletedViewModel;

public final class DeleteAllCompletedClickListener2 implements DialogInterface.OnClickListener {
    public final DeleteAllCompletedDialogFragment2 dialogFragment2;

    public DeleteAllCompletedClickListener2(DeleteAllCompletedDialogFragment2 dialogFragment2) {
        this.dialogFragment2 = dialogFragment2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeleteAllCompletedDialogFragment2 fragment = dialogFragment2;
        z5.j_2.e(fragment, "this$0");
        DeleteAllCompletedViewModel viewModel = (DeleteAllCompletedViewModel) fragment.viewModel.getValue();
        // The id is read from the fragment's navigation arguments when clicked.
        int id = ((DeleteAllCompletedDialogFragment2Args) fragment.args.getValue()).getId();
        // The job gets the view model, that id, and null, and runs in the view model's scope.
        z3.d.B(viewModel.scope, null, 0, new ConfirmDeleteAllCompletedByIdJob(viewModel, id, null), 3);
    }
}
