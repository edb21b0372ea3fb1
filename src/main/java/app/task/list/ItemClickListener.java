/*
 * Handles plain clicks for both sub-task layouts, and the constructor overload fixes which one:
 * the list-row overload sets kind 0 and the grid-card overload sets kind 1. Kind 0 reports a
 * checkbox change through onItemChecked and ignores it during sub-task selection mode. Kind 1 sets
 * the card outline from SubTaskFragment.selectedItems and then calls onItemLongClick with the
 * sub-task and its position. Both kinds first resolve the adapter position and look the sub-task
 * up in the adapter's current list, so an unbound holder does nothing.
 */
package app.task.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vellanex.apps.mytask.data.model.SubTask;
import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment;

import app.databinding.TaskItemBinding;
import app.databinding.TaskItemGridBinding;
import app.ui.adapters.SubTaskAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Set only by the constructor used, and onClick casts holder and binding to that overload's
     * types.
     */
    public final  int kind;
    public final  RecyclerView.ViewHolder holder;
    public final  SubTaskAdapter.SubTaskListener listener;
    public final  ViewBinding binding;
    public ItemClickListener(TaskItemBinding taskItemBinding,
                                    SubTaskAdapter.SubTaskListener subTaskListener, SubTaskViewHolder subTaskViewHolder) {
        kind = 0;
        holder = subTaskViewHolder;
        listener = subTaskListener;
        binding = taskItemBinding;
    }
    public ItemClickListener(TaskItemGridBinding taskItemGridBinding,
                                    SubTaskAdapter.SubTaskListener subTaskListener,
                             SubTaskDetailViewHolder subTaskDetailViewHolder) {
        kind = 1;
        holder = subTaskDetailViewHolder;
        binding = taskItemGridBinding;
        listener = subTaskListener;
    }

    @Override
    public final void onClick(View view) {
        SubTaskViewHolder subTaskViewHolder;
        TaskItemBinding taskItemBinding;
        SubTaskAdapter.SubTaskListener subTaskListener;
        SubTaskDetailViewHolder subTaskDetailViewHolder;
        TaskItemGridBinding itemGridBinding;
        switch (kind) {
            case 0:
                subTaskViewHolder = (SubTaskViewHolder) holder;
                subTaskListener = (SubTaskAdapter.SubTaskListener) listener;
                taskItemBinding = (TaskItemBinding) binding;
                Intrinsics.checkNotNullParameter(subTaskViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(subTaskListener, "$listener");
                Intrinsics.checkNotNullParameter(taskItemBinding, "$this_apply");
                int position = subTaskViewHolder.getBindingAdapterPosition();
                // -1 means the holder has no adapter position right now, so there is no sub-task
                // to look up.
                if (position != -1) {
                    SubTask subTask = subTaskViewHolder.adapter.getCurrentList().get(position);
                    // A checkbox tap during selection mode is not passed on.
                    if (!SubTaskFragment.selectionMode) {
                        Intrinsics.checkNotNullExpressionValue(subTask, "task");
                        // CompoundButton toggles its checked state before calling its click
                        // listener, so isChecked() is the new value: ticking an unchecked box
                        // sends true.
                        subTaskListener.onItemChecked(subTask, taskItemBinding.checkbox.isChecked());
                    }
                }
                break;
            case 1:
                subTaskDetailViewHolder = (SubTaskDetailViewHolder) holder;
                itemGridBinding = (TaskItemGridBinding) binding;
                subTaskListener = (SubTaskAdapter.SubTaskListener) listener;
                int y = SubTaskDetailViewHolder.TYPE_SUBTASK;
                Intrinsics.checkNotNullParameter(subTaskDetailViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(itemGridBinding, "$this_apply");
                Intrinsics.checkNotNullParameter(subTaskListener, "$listener");
                position = subTaskDetailViewHolder.getBindingAdapterPosition();
                if (position != -1) {
                    SubTask subTask = subTaskDetailViewHolder.adapter.getCurrentList().get(position);
                    if (SubTaskFragment.selectionMode) {
                        // Outline the card when it is about to become selected
                        Boolean[] boolArray = SubTaskFragment.selectedItems;
                        // With selection mode on, selectedItems must be non-null and long enough
                        // to index position, or this throws.
                        Intrinsics.checkNotNull(boolArray);
                        // With selectedItems[position] false the card gets a 5-width stroke, and
                        // with true it goes to 0; the outline is set before the listener call
                        // below.
                        if (!boolArray[position]) {
                            itemGridBinding.root.setStrokeWidth(5);
                        }
                        else {
                            itemGridBinding.root.setStrokeWidth(0);
                        }
                    }
                    Intrinsics.checkNotNullExpressionValue(subTask, "task");
                    // Called on every tap, in or out of selection mode, with the position that
                    // indexed selectedItems.
                    subTaskListener.onItemLongClick(subTask, position);
                }
                break;
        }
    }
}
