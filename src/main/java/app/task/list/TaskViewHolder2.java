/*
 * Holds one task grid row and keeps the adapter, the item binding and the listener for its
 * handlers. The constructor attaches click handlers to the row, its checkbox and its delete
 * button, and a long-press handler to the row.
 */
package app.task.list;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.TaskItemGridBinding;
import app.ui.adapters.TaskAdapter;

import ui.snackbar.ClickHandler;

import kotlin.jvm.internal.Intrinsics;

public final class TaskViewHolder2 extends RecyclerView.ViewHolder {
    public static final int DEFAULT_VALUE;
    public final TaskAdapter adapter;
    public final TaskItemGridBinding binding;
    public final TaskAdapter.TaskListener listener;

    static {
        DEFAULT_VALUE = 0;
    }

    public TaskViewHolder2(TaskAdapter adapter, TaskItemGridBinding binding, TaskAdapter.TaskListener listener) {
        super(binding.root);
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.adapter = adapter;
        this.binding = binding;
        this.listener = listener;
        // Each handler receives the holder itself. The two from this package read
        // getBindingAdapterPosition when pressed, so they act on the row's current position even
        // after the list has changed.
        binding.root.setOnClickListener(new ClickHandler(3, this, binding));
        binding.checkbox.setOnClickListener(new TaskCheckClickListener(this, binding));
        binding.btnDelete.setOnClickListener(new TaskClickHandler(0, this));
        binding.root.setOnLongClickListener(new TaskLongClickHandler(this, binding));
    }
}
