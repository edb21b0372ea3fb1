/*
 * Routes a click to one of three actions, chosen by an int set at construction, so one class
 * serves several buttons. Kind 0 forwards a sub-task row's sub-task to onItemClick. Kind 1 updates
 * a task card's outline and then forwards the card's task to onTaskClick. Any other kind undoes a
 * task deletion through the fragment's view model. The two Object fields are cast differently for
 * each kind, so the constructor arguments must match the kind or onClick throws
 * ClassCastException.
 */
package app.task.list;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import com.vellanex.apps.mytask.data.model.SubTask;
import com.vellanex.apps.mytask.data.model.Task;
import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment;
import com.vellanex.apps.mytask.ui.fragments.TaskFragment;
import com.vellanex.apps.mytask.ui.viewmodel.TaskViewModel;

import app.databinding.TaskItemBinding;
import app.ui.adapters.SubTaskAdapter;
import app.ui.adapters.TaskAdapter;
import com.vellanex.apps.mytask.ui.viewmodel.TaskEvent;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 or 1, such as 2, takes the default undo branch.
     */
    public final int kind;
    /**
     * Holds a SubTaskViewHolder, a TaskViewHolder or a TaskFragment, depending on kind.
     */
    public final Object holder;
    /**
     * For kind 1 this carries the card's TaskItemBinding rather than a listener, and for the
     * default branch it carries a TaskEvent.
     */
    public final Object listener;

    public ActionClickListener(int kind, Object holder, Object listener) {
        this.kind = kind;
        this.holder = holder;
        this.listener = listener;

    }

    @Override
    public void onClick(View view) {
        TaskFragment fragment;
        TaskEvent taskEvent;
        switch (kind) {
            case 0:
                SubTaskViewHolder subTaskViewHolder = (SubTaskViewHolder) holder;
                SubTaskAdapter.SubTaskListener subTaskListener = (SubTaskAdapter.SubTaskListener) listener;
                Intrinsics.checkNotNullParameter(subTaskViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(subTaskListener, "$listener");
                int position = subTaskViewHolder.getBindingAdapterPosition();
                // getBindingAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder
                // is unbound or an adapter update is pending, and the click is then dropped
                // instead of indexing the list.
                if (position != -1) {
                    SubTask subTask = subTaskViewHolder.adapter.getCurrentList().get(position);
                    // During sub-task selection mode the tap is swallowed and onItemClick is not
                    // called.
                    if (!SubTaskFragment.selectionMode) {
                        Intrinsics.checkNotNullExpressionValue(subTask, "subTask");
                        subTaskListener.onItemClick(subTask);
                    }
                }
                break;
            case 1:
                TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
                TaskItemBinding taskItemBinding = (TaskItemBinding) listener;
                int TYPE_TASK = TaskViewHolder.TYPE_TASK;
                Intrinsics.checkNotNullParameter(taskViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(taskItemBinding, "$this_apply");
                position = taskViewHolder.getBindingAdapterPosition();
                if (position != -1) {
                    Task task = taskViewHolder.adapter.getCurrentList().get(position);
                    TaskFragment.Companion companion = TaskFragment.Companion;
                    if (TaskFragment.isSelectionMode) {
                        // Outline the card when it is about to become selected
                        Boolean[] boolArray = TaskFragment.selectedItems;
                        // Throws if selection mode is on while selectedItems is null, and the
                        // array must have an entry at position.
                        Intrinsics.checkNotNull(boolArray);
                        // Example: with selectedItems[2] false, card 2 gets stroke width 5, and
                        // with true it drops to 0, before the listener below runs.
                        if (!boolArray[position]) {
                            taskItemBinding.root.setStrokeWidth(5);
                        } else {
                            taskItemBinding.root.setStrokeWidth(0);
                        }
                    }
                    TaskAdapter.TaskListener taskListener = taskViewHolder.listener;
                    Intrinsics.checkNotNullExpressionValue(task, "task");
                    // Called whether or not selection mode is on, with the same position that
                    // indexed selectedItems above.
                    taskListener.onTaskClick(task, position);
                }
                break;
            default:
                fragment = (TaskFragment) holder;
                taskEvent = (TaskEvent) listener;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(taskEvent, "$event");
                TaskFragment.Companion companion2 = TaskFragment.Companion;
                TaskViewModel taskViewModel = fragment.getTaskViewModel();
                // The event must be a TaskEventWithTask, or any other TaskEvent throws
                // ClassCastException here.
                Task task = ((TaskEvent.TaskEventWithTask) taskEvent).task;
                Intrinsics.checkNotNullParameter(task, "task");
                // The job runs in the view model's scope and is not cancelled with the view model
                // or with the fragment's view.
                taskViewModel.onUndoDeleteClick(task);
                break;
        }
    }
}
