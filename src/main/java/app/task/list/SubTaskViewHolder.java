/*
 * Holds one list-layout sub-task row, hides its sub-task text and attaches the row's listeners. It
 * passes itself to each one so they can look up the adapter position and the matching sub-task
 * later.
 */
package app.task.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.TaskItemBinding;
import app.ui.adapters.SubTaskAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class SubTaskViewHolder extends RecyclerView.ViewHolder {
    public final  SubTaskAdapter adapter;
    public final TaskItemBinding binding;

    public SubTaskViewHolder(SubTaskAdapter subTaskAdapter, TaskItemBinding taskItemBinding,
                             SubTaskAdapter.SubTaskListener subTaskListener) {
        super(taskItemBinding.root);
        Intrinsics.checkNotNullParameter(subTaskAdapter, "adapter");
        Intrinsics.checkNotNullParameter(subTaskListener, "listener");
        this.adapter = subTaskAdapter;
        this.binding = taskItemBinding;
        taskItemBinding.txtSubtask.setVisibility(View.GONE);
        // The card's tap and long press go to separate listeners; the long press returns true, so
        // the tap does not also run.
        taskItemBinding.root.setOnClickListener(new SubTaskCardClickListener(taskItemBinding, subTaskListener, this));
        taskItemBinding.checkbox.setOnClickListener(new ItemClickListener(taskItemBinding, subTaskListener, this));
        // Kind 0 makes the delete button forward the row's sub-task to onItemClick.
        taskItemBinding.btnDelete.setOnClickListener(new ActionClickListener(0, this, subTaskListener));
        taskItemBinding.root.setOnLongClickListener(new SubTaskCardLongClickListener(taskItemBinding, subTaskListener, this));
    }

}
