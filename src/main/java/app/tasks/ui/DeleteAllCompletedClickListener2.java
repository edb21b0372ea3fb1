/*
 * Works like DeleteAllCompletedClickListener, but for DeleteAllCompletedDialogFragment2. It passes
 * a task id from the fragment's args, so confirmDeleteAllCompletedById works on that id.
 */
package app.tasks.ui;

import android.content.DialogInterface;

import app.task.actions.ConfirmDeleteAllCompletedByIdJobKt;
import com.vellanex.apps.mytask.ui.fragments.DeleteAllCompletedDialogFragment2;
import com.vellanex.apps.mytask.ui.viewmodel.DeleteAllCompletedViewModel;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DeleteAllCompletedClickListener2 implements DialogInterface.OnClickListener {
    public final DeleteAllCompletedDialogFragment2 dialogFragment2;

    public DeleteAllCompletedClickListener2(DeleteAllCompletedDialogFragment2 dialogFragment2) {
        this.dialogFragment2 = dialogFragment2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeleteAllCompletedDialogFragment2 fragment = dialogFragment2;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        DeleteAllCompletedViewModel viewModel = (DeleteAllCompletedViewModel) fragment.viewModel.getValue();
        // The id is read when the button is clicked and captured as a local, so the coroutine
        // receives the value current at click time.
        int id = fragment.args.getValue().getTaskId();
        // The job runs on the view model's applicationScope without onClick waiting for it; the
        // which argument is ignored.
        BuildersKt.launch(viewModel.applicationScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ConfirmDeleteAllCompletedByIdJobKt.confirmDeleteAllCompletedById(viewModel, id, continuation));
    }
}
