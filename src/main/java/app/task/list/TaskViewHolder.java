/*
 * Holds one task card and wires its tap, checkbox, delete button and long press on creation. It
 * passes itself to each listener so they can resolve the current position, task and task listener
 * when the event fires.
 */
package app.task.list;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.TaskItemBinding;
import app.ui.adapters.TaskAdapter;
import kotlin.jvm.internal.Intrinsics;
import ui.snackbar.ClickHandler;

public final class TaskViewHolder extends RecyclerView.ViewHolder {
    public final TaskItemBinding binding;
    public final TaskAdapter adapter;
    /**
     * Called by the tap and long-press listeners with this card's task or position.
     */
    public final TaskAdapter.TaskListener listener;
    public static final int TYPE_TASK = 0;

    public TaskViewHolder(TaskAdapter taskAdapter, TaskItemBinding taskItemBinding, TaskAdapter.TaskListener taskListener) {
        super(taskItemBinding.root);
        Intrinsics.checkNotNullParameter(taskAdapter, "adapter");
        Intrinsics.checkNotNullParameter(taskListener, "listener");
        this.adapter = taskAdapter;
        this.binding = taskItemBinding;
        this.listener = taskListener;
        // Kind 1 casts its third argument to TaskItemBinding, so the binding must be passed here.
        taskItemBinding.root.setOnClickListener(new ActionClickListener(1,
                TaskViewHolder.this, taskItemBinding));
        taskItemBinding.checkbox.setOnClickListener(new ClickHandler(2, this, taskItemBinding));
        taskItemBinding.btnDelete.setOnClickListener(new app.starticon.ActionClickListener(3, this));
        taskItemBinding.root.setOnLongClickListener(new TaskCardLongClickListener(this, taskItemBinding));
    }
}
