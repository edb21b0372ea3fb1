/*
 * Handles a long press on a sub-task list row. It calls onPositionDeleted with the row's adapter
 * position, then sets the card outline from SubTaskFragment.selectedItems as it stands after that
 * call.
 */
package app.task.list;

import android.view.View;

import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment;

import app.databinding.TaskItemBinding;
import app.ui.adapters.SubTaskAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class SubTaskCardLongClickListener implements View.OnLongClickListener {
    public final  TaskItemBinding binding;
    public final  SubTaskAdapter.SubTaskListener listener;
    public final  SubTaskViewHolder holder;

    public SubTaskCardLongClickListener(TaskItemBinding taskItemBinding,
                                        SubTaskAdapter.SubTaskListener subTaskListener, SubTaskViewHolder subTaskViewHolder) {
        holder = subTaskViewHolder;
        listener = subTaskListener;
        binding = taskItemBinding;
    }

    @Override
    public final boolean onLongClick(View view) {
        SubTaskViewHolder subTaskViewHolder = holder;
        SubTaskAdapter.SubTaskListener subTasListener = listener;
        TaskItemBinding itemBinding = binding;
        Intrinsics.checkNotNullParameter(subTaskViewHolder, "this$0");
        Intrinsics.checkNotNullParameter(subTasListener, "$listener");
        Intrinsics.checkNotNullParameter(itemBinding, "$this_apply");
        int position = subTaskViewHolder.getBindingAdapterPosition();
        // With no position (-1) nothing is called, but the press is still consumed.
        if (position != -1) {
            subTasListener.onPositionDeleted(position);
            // Outline the card if it is now selected
            Boolean[] b = SubTaskFragment.selectedItems;
            // A null selectedItems is skipped rather than thrown on, leaving the stroke unchanged;
            // a non-null one must have an entry at position.
            if (b != null) {
                if (b[position]) {
                    itemBinding.root.setStrokeWidth(5);
                    return true;
                }
                itemBinding.root.setStrokeWidth(0);
            }
        }
        // Always true, so the press is consumed and the card's click listener does not also fire.
        return true;
    }

}
