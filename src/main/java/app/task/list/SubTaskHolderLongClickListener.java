/*
 * Handles a long press on a grid sub-task card. It calls onPositionDeleted with the card's adapter
 * position, then outlines the card with a 5-width stroke if selectedItems marks that position, or
 * clears it to 0 otherwise.
 */
package app.task.list;

import android.view.View;

import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment;

import app.databinding.TaskItemGridBinding;
import app.ui.adapters.SubTaskAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class SubTaskHolderLongClickListener implements View.OnLongClickListener {
    public final  TaskItemGridBinding binding;
    public final  SubTaskAdapter.SubTaskListener listener;
    public final  SubTaskDetailViewHolder holder;

    public SubTaskHolderLongClickListener(TaskItemGridBinding taskItemGridBinding,
                                             SubTaskAdapter.SubTaskListener subTaskListener, SubTaskDetailViewHolder subTaskDetailViewHolder) {
        holder = subTaskDetailViewHolder;
        listener = subTaskListener;
        binding = taskItemGridBinding;
    }

    @Override
    public final boolean onLongClick(View view) {
        SubTaskDetailViewHolder subTaskDetailViewHolder = holder;
        SubTaskAdapter.SubTaskListener subTasListener = listener;
        TaskItemGridBinding itemGridBinding = binding;
        Intrinsics.checkNotNullParameter(subTaskDetailViewHolder, "this$0");
        Intrinsics.checkNotNullParameter(subTasListener, "$listener");
        Intrinsics.checkNotNullParameter(itemGridBinding, "$this_apply");
        int position = subTaskDetailViewHolder.getBindingAdapterPosition();
        if (position != -1) {
            // Runs before selectedItems is read, so the stroke reflects the array after this call.
            subTasListener.onPositionDeleted(position);
            // Outline the card if it is now selected
            Boolean[] b = SubTaskFragment.selectedItems;
            // A null array leaves the stroke as it was instead of throwing, and a non-null one
            // must have an entry at position.
            if (b != null) {
                if (b[position]) {
                    itemGridBinding.root.setStrokeWidth(5);
                    return true;
                }
                itemGridBinding.root.setStrokeWidth(0);
            }
        }
        // Returning true on every path consumes the press, so the card's tap listener is not
        // triggered as well.
        return true;
    }

}
