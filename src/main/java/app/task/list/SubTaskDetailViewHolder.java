/*
 * Holds one grid-layout sub-task card. On creation it hides the card's sub-task and reminder text
 * and wires four interactions: card tap, checkbox tap, delete button and card long press. Each
 * listener gets this holder so it can resolve the adapter position and read from the adapter's
 * current list when the event fires.
 */
package app.task.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.TaskItemGridBinding;
import app.ui.adapters.SubTaskAdapter;
import kotlin.jvm.internal.Intrinsics;
import ui.snackbar.ClickHandler;

public final class SubTaskDetailViewHolder extends RecyclerView.ViewHolder {
    public static final int TYPE_SUBTASK = 0;
    public final TaskItemGridBinding binding;
    /**
     * Read by the listeners to fetch the sub-task at the holder's current position.
     */
    public final  SubTaskAdapter adapter;

    public SubTaskDetailViewHolder(SubTaskAdapter adapter, TaskItemGridBinding taskItemGridBinding,
                                   SubTaskAdapter.SubTaskListener subTaskListener) {
        super(taskItemGridBinding.root);
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(subTaskListener, "listener");
        this.adapter = adapter;
        this.binding = taskItemGridBinding;
        taskItemGridBinding.txtSubtask.setVisibility(View.GONE);
        taskItemGridBinding.txtReminder.setVisibility(View.GONE);
        taskItemGridBinding.root.setOnClickListener(new ItemClickListener(taskItemGridBinding, subTaskListener, this));
        taskItemGridBinding.checkbox.setOnClickListener(new SubTaskCheckClickListener(taskItemGridBinding, subTaskListener, this));
        taskItemGridBinding.btnDelete.setOnClickListener(new ClickHandler(1, this, subTaskListener));
        // The long-press listener returns true, so a long press never also triggers the tap
        // listener set above.
        taskItemGridBinding.root.setOnLongClickListener(new SubTaskHolderLongClickListener(taskItemGridBinding, subTaskListener, this));
    }

}
