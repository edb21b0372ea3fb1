/*
 * Reports a checkbox tap on a grid sub-task card through onItemChecked, along with the checkbox's
 * new checked state, unless SubTaskFragment is in selection mode.
 */
package app.task.list;

import android.view.View;

import com.vellanex.apps.mytask.data.model.SubTask;
import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment;

import app.databinding.TaskItemGridBinding;
import app.ui.adapters.SubTaskAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class SubTaskCheckClickListener implements View.OnClickListener {
    public final  TaskItemGridBinding binding;
    public final  SubTaskAdapter.SubTaskListener listener;
    public final  SubTaskDetailViewHolder holder;

    public SubTaskCheckClickListener(TaskItemGridBinding taskItemGridBinding,
                                     SubTaskAdapter.SubTaskListener subTaskListener,
                                     SubTaskDetailViewHolder subTaskDetailViewHolder) {
        holder = subTaskDetailViewHolder;
        listener = subTaskListener;
        binding = taskItemGridBinding;
    }

    @Override
    public final void onClick(View view) {
        SubTaskDetailViewHolder subTaskDetailViewHolder = holder;
        SubTaskAdapter.SubTaskListener subTaskListener = listener;
        TaskItemGridBinding itemGridBinding = binding;
        Intrinsics.checkNotNullParameter(subTaskDetailViewHolder, "this$0");
        Intrinsics.checkNotNullParameter(subTaskListener, "$listener");
        Intrinsics.checkNotNullParameter(itemGridBinding, "$this_apply");
        // -1 means the holder has no current adapter position, so no sub-task can be looked up and
        // the tap is dropped.
        int position = subTaskDetailViewHolder.getBindingAdapterPosition();
        if (position != -1) {
            SubTask subTask = subTaskDetailViewHolder.adapter.getCurrentList().get(position);
            // During selection mode the listener is not told about the change.
            if (!SubTaskFragment.selectionMode) {
                Intrinsics.checkNotNullExpressionValue(subTask, "task");
                // CompoundButton flips its state before the click listener runs, so tapping an
                // unchecked box reports true.
                subTaskListener.onItemChecked(subTask, itemGridBinding.checkbox.isChecked());
            }
        }
    }

}
