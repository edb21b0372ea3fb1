package app.tasks.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.vellanex.apps.mytask.data.model.SubTask;
import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment;
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel;

import app.task.actions.DeleteSubTaskCoroutine;
import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Sub-task version of DeleteAllClickListener, with the same steps run on SubTaskFragment's
 * selection and adapter.
 */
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
        z5.j_2.e(fragment, "this$0");
        if (deleteAll) {
            // deleteAll hands the whole work to ShowDialogCoroutine2 instead of deleting here.
            z3.d.B(l2.a_2.j(fragment.H()), null, 0, new ShowDialogCoroutine2(fragment, null), 3);
        } else {
            Boolean[] selected = SubTaskFragment.selectedItems;
            z5.j_2.b(selected);
            int len = selected.length;

            // Flag i must match item i of subTaskAdapter's current list, so the flag array must
            // not be longer than that list.
            for(int index = 0; index < len; ++index) {
                Boolean[] current = SubTaskFragment.selectedItems;
                z5.j_2.b(current);
                if (current[index]) {
                    SubTaskViewModel viewModel = fragment.getSubTaskViewModel();
                    androidx.recyclerview.widget.y_2 adapter = fragment.subTaskAdapter;
                    if (adapter == null) {
                        z5.j_2.j("subTaskAdapter");
                        throw null;
                    }

                    Object item = adapter.c.f.get(index);
                    z5.j_2.d(item, "subTaskAdapter.currentList[i]");
                    SubTask subTask = (SubTask) item;
                    // One DeleteSubTaskCoroutine is launched per flagged sub-task, and none is
                    // awaited before the selection is reset.
                    z3.d.B(z3.d.z(viewModel), h6.j0_2.b, 0, new DeleteSubTaskCoroutine(viewModel, subTask, null), 2);
                }
            }
        }

        // Runs after either branch. actionMode must be set, since it is ended before selection
        // mode is left.
        SubTaskFragment.selectedCount = 0;
        j.a_2 actionMode = fragment.actionMode;
        z5.j_2.b(actionMode);
        actionMode.c();

        fragment.setSelectionMode(false);
        Context context = fragment.y();

        // With no context the toast is skipped. Otherwise the context is cast to
        // FragmentContextWrapper, so it must be one.
        if (context != null) {
            z3.d.G(new SubTaskDeleteToastAction((ViewComponentManager.FragmentContextWrapper) context, fragment));
        }

        dialogInterface.dismiss();
    }
}
