/*
 * Handles the positive button of a task delete dialog. With deleteAll set, it launches
 * showDialogCoroutine in the fragment's view lifecycle scope. Otherwise it walks the static
 * selectedItems flags shared on TaskFragment and asks the view model to delete each flagged task.
 * Either way it then clears the selection count, finishes the action mode, leaves selection mode,
 * shows a delete toast and dismisses the dialog.
 */
package app.tasks.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.vellanex.apps.mytask.data.model.Task;
import com.vellanex.apps.mytask.ui.fragments.TaskFragment;
import com.vellanex.apps.mytask.ui.viewmodel.TaskViewModel;

import androidx.appcompat.view.ActionMode;
import androidx.lifecycle.LifecycleOwnerKt;

import app.ui.adapters.TaskAdapter;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DeleteAllClickListener implements DialogInterface.OnClickListener {
    /**
     * Fixed when the listener is built: true takes the coroutine path, false the per-selection
     * path.
     */
    public final boolean deleteAll;
    public final TaskFragment taskFragment;

    public DeleteAllClickListener(TaskFragment taskFragment, boolean deleteAll) {
        this.deleteAll = deleteAll;
        this.taskFragment = taskFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        boolean deleteAll = this.deleteAll;
        TaskFragment fragment = this.taskFragment;
        TaskFragment.Companion companion = TaskFragment.Companion;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (deleteAll) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ShowDialogCoroutineKt.showDialogCoroutine(fragment, continuation));
        } else {
            Boolean[] items = TaskFragment.selectedItems;
            Intrinsics.checkNotNull(items);

            int len = items.length;
            // Flag i belongs to row i of the adapter's current list, so the flag array must not be
            // longer than that list or get(index) throws.
            for(int index = 0; index < len; ++index) {
                Boolean[] selected = TaskFragment.selectedItems;
                Intrinsics.checkNotNull(selected);

                if (selected[index]) {
                    TaskViewModel viewModel = fragment.getTaskViewModel();
                    TaskAdapter adapter = fragment.taskAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("taskAdapter");
                        throw null;
                    }

                    Object item = adapter.getCurrentList().get(index);
                    Intrinsics.checkNotNullExpressionValue(item, "taskAdapter.currentList[i]");

                    Task task = (Task) item;
                    // One delete is launched per flagged task, and none is awaited
                    // before the selection is reset below.
                    viewModel.delete(task);
                }
            }
        }

        // The cleanup needs an active action mode, because checkNotNull throws if actionMode is
        // null.
        TaskFragment.selectedCount = 0;
        ActionMode actionMode = fragment.actionMode;
        Intrinsics.checkNotNull(actionMode);
        actionMode.finish();

        fragment.setSelectionMode(false);
        final Context context = fragment.getContext();

        // The toast is skipped when the fragment is detached. When it is attached, the context is
        // cast to Hilt's FragmentContextWrapper, and any other context type would fail that cast.
        if (context != null) {
            new DeleteToastAction((ViewComponentManager.FragmentContextWrapper) context, fragment).invoke();
        }

        dialogInterface.dismiss();
    }
}
