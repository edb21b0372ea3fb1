/*
 * Handles a dialog click by resolving the view model of DeleteAllCompletedDialogFragment and
 * running confirmDeleteAllCompleted for it in a coroutine on that view model's applicationScope.
 */
package app.tasks.ui;

import android.content.DialogInterface;

import app.task.actions.ConfirmDeleteAllCompletedJobKt;
import com.vellanex.apps.mytask.ui.fragments.DeleteAllCompletedDialogFragment;
import com.vellanex.apps.mytask.ui.viewmodel.DeleteAllCompletedViewModel;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DeleteAllCompletedClickListener implements DialogInterface.OnClickListener {
    public final DeleteAllCompletedDialogFragment dialogFragment;

    public DeleteAllCompletedClickListener(DeleteAllCompletedDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeleteAllCompletedDialogFragment fragment = dialogFragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        DeleteAllCompletedViewModel viewModel = (DeleteAllCompletedViewModel) fragment.viewModel.getValue();
        // With CoroutineStart.DEFAULT, launch schedules the job and returns at once, so onClick
        // never waits for it. The job is a child of applicationScope, not of the dialog.
        BuildersKt.launch(viewModel.applicationScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ConfirmDeleteAllCompletedJobKt.confirmDeleteAllCompleted(viewModel, continuation));
    }
}
