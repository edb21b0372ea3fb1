/*
 * Handles a tap on a sub-task list row's card. In SubTaskFragment selection mode it first sets the
 * card outline from the row's selectedItems entry, then in every case passes the sub-task and its
 * adapter position to onItemLongClick.
 */
package app.task.list;

import android.view.View;

import com.vellanex.apps.mytask.data.model.SubTask;
import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment;

import app.databinding.TaskItemBinding;
import app.ui.adapters.SubTaskAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class SubTaskCardClickListener implements View.OnClickListener {
    public final  TaskItemBinding binding;
    public final  SubTaskAdapter.SubTaskListener listener;
    public final SubTaskViewHolder holder;

    public SubTaskCardClickListener(TaskItemBinding taskItemBinding,
                                    SubTaskAdapter.SubTaskListener subTaskListener, SubTaskViewHolder subTaskViewHolder) {
        holder = subTaskViewHolder;
        binding = taskItemBinding;
        listener = subTaskListener;
    }

    @Override
    public final void onClick(View view) {
        SubTaskViewHolder subTaskViewHolder = holder;
        TaskItemBinding taskItemBinding = binding;
        SubTaskAdapter.SubTaskListener subTaskListener = listener;
        Intrinsics.checkNotNullParameter(subTaskViewHolder, "this$0");
        Intrinsics.checkNotNullParameter(taskItemBinding, "$this_apply");
        Intrinsics.checkNotNullParameter(subTaskListener, "$listener");
        // -1 while the holder is unbound or awaiting layout, in which case the tap is ignored.
        int position = subTaskViewHolder.getBindingAdapterPosition();
        if (position != -1) {
            SubTask subTask = subTaskViewHolder.adapter.getCurrentList().get(position);
            if (SubTaskFragment.selectionMode) {
                // Outline the card when it is about to become selected
                Boolean[] b = SubTaskFragment.selectedItems;
                // Throws if selection mode is on while selectedItems is null.
                Intrinsics.checkNotNull(b);
                // Example: an unselected row (false) gets stroke width 5, and a selected one
                // (true) gets 0.
                if (!b[position]) {
                    taskItemBinding.root.setStrokeWidth(5);
                } else {
                    taskItemBinding.root.setStrokeWidth(0);
                }
            }
            Intrinsics.checkNotNullExpressionValue(subTask, "task");
            // Runs after the stroke update, so the outline is already drawn when the listener
            // reacts.
            subTaskListener.onItemLongClick(subTask, position);
        }

    }

}
