/*
 * Reports a checkbox tap on a grid task card through the holder's onTaskChecked, with the
 * checkbox's new state, except while TaskFragment is in selection mode.
 */
package app.task.list;

import android.view.View;

import com.vellanex.apps.mytask.data.model.Task;
import com.vellanex.apps.mytask.ui.fragments.TaskFragment;

import app.databinding.TaskItemGridBinding;
import app.ui.adapters.TaskAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class TaskCheckClickListener implements View.OnClickListener {
    public final  TaskViewHolder2 holder;
    public final  TaskItemGridBinding binding;

    public TaskCheckClickListener(TaskViewHolder2 holder, TaskItemGridBinding binding) {
        this.holder = holder;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        TaskViewHolder2 taskViewHolder2 = holder;
        TaskItemGridBinding itemGridBinding = binding;
        Intrinsics.checkNotNullParameter(taskViewHolder2, "this$0");
        Intrinsics.checkNotNullParameter(itemGridBinding, "$this_apply");
        int position = taskViewHolder2.getBindingAdapterPosition();
        // -1 means there is no current adapter position, so there is no task to look up.
        if (position != -1) {
            Task task = taskViewHolder2.adapter.getCurrentList().get(position);
            if (!TaskFragment.isSelectionMode) {
                TaskAdapter.TaskListener taskListener = taskViewHolder2.listener;
                Intrinsics.checkNotNullExpressionValue(task, "task");
                // CompoundButton toggles before calling its click listener, so isChecked() is the
                // state after the tap: checking an empty box sends true.
                taskListener.onTaskChecked(task, itemGridBinding.checkbox.isChecked());
            }
        }
    }
}
