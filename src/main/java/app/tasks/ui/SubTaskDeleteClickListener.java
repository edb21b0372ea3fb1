/*
 * Handles the positive button of a subtask delete dialog. With deleteAll set, it launches
 * ShowDialogCoroutine2 in the fragment's view lifecycle scope. Otherwise it launches one
 * DeleteSubTaskCoroutine for each flagged subtask in the view model's scope. It then resets the
 * shared selection state, finishes the action mode, shows a notice and dismisses the dialog,
 * without waiting for any launched work.
 */
package app.tasks.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.vellanex.apps.mytask.data.model.SubTask;
import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment;
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel;

import app.task.actions.DeleteSubTaskCoroutine;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import androidx.appcompat.view.ActionMode;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.ListAdapter;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class SubTaskDeleteClickListener implements DialogInterface.OnClickListener {
    public final boolean deleteAll;
    public final SubTaskFragment subTaskFragment;

    public SubTaskDeleteClickListener(SubTaskFragment subTaskFragment, boolean deleteAll) {
        this.deleteAll = deleteAll;
        this.subTaskFragment = subTaskFragment;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        boolean deleteAll = this.deleteAll;
        SubTaskFragment fragment = this.subTaskFragment;
        Boolean[] items = SubTaskFragment.selectedItems;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (deleteAll) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowDialogCoroutine2(fragment, null));
        } else {
            Boolean[] selected = SubTaskFragment.selectedItems;
            Intrinsics.checkNotNull(selected);
            int len = selected.length;

            // Flag i maps to row i of the adapter's current list, so that list must hold at least
            // as many rows as there are flags or get(index) throws.
            for(int index = 0; index < len; ++index) {
                Boolean[] current = SubTaskFragment.selectedItems;
                Intrinsics.checkNotNull(current);
                if (current[index]) {
                    SubTaskViewModel viewModel = fragment.getSubTaskViewModel();
                    ListAdapter adapter = fragment.subTaskAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("subTaskAdapter");
                        throw null;
                    }

                    Object item = adapter.getCurrentList().get(index);
                    Intrinsics.checkNotNullExpressionValue(item, "subTaskAdapter.currentList[i]");
                    SubTask subTask = (SubTask) item;
                    // Each delete runs on Dispatchers.IO in the view model's scope, so it is not
                    // tied to the view lifecycle the way the deleteAll coroutine is.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new DeleteSubTaskCoroutine(viewModel, subTask).invoke(continuation));
                }
            }
        }

        // The count lives on the class, not the instance, so every SubTaskFragment sees this
        // reset; a null actionMode then fails checkNotNull.
        SubTaskFragment.selectedCount = 0;
        ActionMode actionMode = fragment.actionMode;
        Intrinsics.checkNotNull(actionMode);
        actionMode.finish();

        fragment.setSelectionMode(false);
        Context context = fragment.getContext();

        // With no attached context the notice is skipped; otherwise the context must be Hilt's
        // FragmentContextWrapper for the cast to pass.
        if (context != null) {
            new DeleteNotifyAction((ViewComponentManager.FragmentContextWrapper) context, fragment).invoke();
        }

        dialogInterface.dismiss();
    }
}
