/*
 * Handles a long press on a task grid row by reporting its position to the adapter's listener. It
 * then outlines the card with stroke width 5 if TaskFragment.selectedItems marks that position as
 * selected, or sets the width to 0 otherwise. The listener runs first, so the stroke shows the
 * selection state after the listener has handled the press.
 */
package app.task.list;

import android.view.View;

import app.databinding.TaskItemGridBinding;

import com.vellanex.apps.mytask.ui.fragments.TaskFragment;

import kotlin.jvm.internal.Intrinsics;

public final class TaskLongClickHandler implements View.OnLongClickListener {
    public final TaskItemGridBinding itemBinding;
    public final TaskViewHolder2 holder;

    @Override
    public final boolean onLongClick(View view) {
        TaskViewHolder2 viewHolder = this.holder;
        TaskItemGridBinding taskItemGridBinding = this.itemBinding;
        Intrinsics.checkNotNullParameter(viewHolder, "this$0");
        Intrinsics.checkNotNullParameter(taskItemGridBinding, "$this_apply");
        int position = viewHolder.getBindingAdapterPosition();
        if (position != -1) {
            viewHolder.listener.onPositionClicked(position);
            TaskFragment.Companion companion = TaskFragment.Companion;
            Boolean[] boolArr = TaskFragment.selectedItems;
            // When selectedItems is null the stroke is left as it was.
            if (boolArr != null) {
                taskItemGridBinding.root.setStrokeWidth(boolArr[position].booleanValue() ? 5 : 0);
            }
        }
        // Returning true consumes the press even for position -1, so the row's click listener does
        // not also fire.
        return true;
    }

    public TaskLongClickHandler(TaskViewHolder2 taskViewHolder2, TaskItemGridBinding taskItemGridBinding) {
        this.holder = taskViewHolder2;
        this.itemBinding = taskItemGridBinding;
    }
}
