/*
 * One instance is attached to one checkbox. onCheckedChanged switches on kind and casts owner to
 * match, so a wrong kind and owner pair fails with ClassCastException on the first toggle. Neither
 * branch keeps state of its own; both act on the owner's fields.
 */
package app.tasks.ui;

import android.view.View;
import android.widget.CompoundButton;

import com.vellanex.apps.mytask.data.model.Task;
import com.vellanex.apps.mytask.ui.fragments.AddUpdateTaskFragmentDialog;
import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Checked-change listener shared by two screens. kind 1 expects an AddUpdateTaskFragmentDialog and
 * shows its txtImp view only while the important box is checked. Any other kind (3) expects a
 * SubTaskFragment: its "completed" box marks the screen's task done or open and saves it.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object owner;

    public CheckedChangeHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 1: {
                AddUpdateTaskFragmentDialog dialog = (AddUpdateTaskFragmentDialog) owner;
                // GONE rather than INVISIBLE, so the hidden label takes no space in the layout.
                dialog.binding.txtImp.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                return;
            }
            default: {
                SubTaskFragment fragment = (SubTaskFragment) owner;
                Task task = fragment.task;
                // An unset task throws UninitializedPropertyAccessException instead of silently
                // saving nothing.
                if (task == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("task");
                    throw null;
                }
                // The fragment's own Task object is changed before update, so the screen's copy
                // matches what is saved.
                task.setDone(isChecked);
                fragment.getTaskViewModel().update(task);
            }
        }
    }
}
