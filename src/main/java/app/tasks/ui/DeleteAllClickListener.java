package app.tasks.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.vellanex.apps.mytask.data.model.Task;
import com.vellanex.apps.mytask.ui.fragments.TaskFragment;
import com.vellanex.apps.mytask.ui.viewmodel.TaskViewModel;

import app.task.actions.DeleteTaskCoroutine;
import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Dialog button handler for both delete paths: deleteAll set hands the work to
 * ShowDialogCoroutine, otherwise only the flagged tasks are deleted here.
 */
public final class DeleteAllClickListener implements DialogInterface.OnClickListener {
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
        z5.j_2.e(fragment, "this$0");
        if (deleteAll) {
            z3.d.B(l2.a_2.j(fragment.H()), null, 0, new ShowDialogCoroutine(fragment, null), 3);
        } else {
            Boolean[] items = TaskFragment.selectedItems;
            z5.j_2.b(items);

            int len = items.length;
            // Flag i must match item i of the adapter's current list, so the flag array must not
            // be longer than that list.
            for(int index = 0; index < len; ++index) {
                Boolean[] selected = TaskFragment.selectedItems;
                z5.j_2.b(selected);

                if (selected[index]) {
                    TaskViewModel viewModel = fragment.getTaskViewModel();
                    androidx.recyclerview.widget.y_2 adapter = fragment.taskAdapter;
                    if (adapter == null) {
                        z5.j_2.j("taskAdapter");
                        throw null;
                    }

                    Object item = adapter.c.f.get(index);
                    z5.j_2.d(item, "taskAdapter.currentList[i]");

                    Task task = (Task) item;
                    // One DeleteTaskCoroutine is launched per flagged task, and none is awaited
                    // before the selection is reset below.
                    z3.d.B(z3.d.z(viewModel), h6.j0_2.b, 0, new DeleteTaskCoroutine(viewModel, task, null), 2);
                }
            }
        }

        // Runs after either branch: the count is cleared, the action mode is ended and selection
        // mode is left before the toast. actionMode must be set by now.
        TaskFragment.selectedCount = 0;
        j.a_2 actionMode = fragment.actionMode;
        z5.j_2.b(actionMode);
        actionMode.c();

        fragment.setSelectionMode(false);
        final Context context = fragment.y();

        // With no context the delete toast is skipped. Otherwise the context is cast to
        // FragmentContextWrapper, so it must be one.
        if (context != null) {
            z3.d.G(new DeleteToastAction((ViewComponentManager.FragmentContextWrapper) context, fragment));
        }

        dialogInterface.dismiss();
    }
}
