/*
 * Handles a long press on a task card. It calls the holder's onPositionClicked with the card's
 * adapter position, then sets a 5-width outline if TaskFragment.selectedItems marks that position,
 * or clears it to 0 otherwise.
 */
package app.task.list;

import android.view.View;

import com.vellanex.apps.mytask.ui.fragments.TaskFragment;

import app.databinding.TaskItemBinding;
import kotlin.jvm.internal.Intrinsics;

 public final class TaskCardLongClickListener implements View.OnLongClickListener {
    public final  TaskViewHolder holder;
    public final  TaskItemBinding binding;

    public TaskCardLongClickListener(TaskViewHolder holder, TaskItemBinding binding) {
        this.holder = holder;
        this.binding = binding;
    }

    @Override
    public final boolean onLongClick(View view) {
        TaskViewHolder taskViewHolder = holder;
        TaskItemBinding taskItemBinding = binding;
        Intrinsics.checkNotNullParameter(taskViewHolder, "this$0");
        Intrinsics.checkNotNullParameter(taskItemBinding, "$this_apply");
        int position = taskViewHolder.getBindingAdapterPosition();
        // -1 means the holder has no adapter position, so nothing is called.
        if (position != -1) {
            taskViewHolder.listener.onPositionClicked(position);
            TaskFragment.Companion companion = TaskFragment.Companion;
            // Outline the card if it is now selected
            Boolean[] boolArray = TaskFragment.selectedItems;
            // A null array is skipped and the stroke stays unchanged; otherwise the array must
            // have an entry at position.
            if (boolArray != null) {
                if (boolArray[position]) {
                    taskItemBinding.root.setStrokeWidth(5);
                    return true;
                }
                taskItemBinding.root.setStrokeWidth(0);
            }
        }
        // Always consumes the press, so the card's tap listener does not also fire.
        return true;
    }
}
