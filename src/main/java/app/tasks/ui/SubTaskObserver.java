/*
 * Reacts to LiveData emissions for two fragments, with the branch fixed by kind at construction.
 * In the sub-task branch it counts the done items, switches which views show for an empty or
 * non-empty list, and fills the progress bar and progress text from that count. In the other
 * branch it writes an emitted reminder onto the row TaskFragment marked with selectedPosition,
 * hands that task to the view model, redraws the row and clears the mark. Both branches read the
 * fragment's fields directly, so binding or taskAdapter must already be set when a value arrives.
 */
package app.tasks.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.vellanex.apps.mytask.R;
import com.vellanex.apps.mytask.data.model.SubTask;
import com.vellanex.apps.mytask.data.model.Task;
import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment;
import com.vellanex.apps.mytask.ui.fragments.TaskFragment;

import app.databinding.FragmentSubTaskBinding;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Observer shared by two screens. kind 0 expects a List of SubTask for SubTaskFragment, and any
 * other kind expects a Long reminder for TaskFragment.
 */
public final class SubTaskObserver implements Observer<Object> {
    /**
     * Fixed for each instance, so one observer serves exactly one screen.
     */
    public final int kind;
    /**
     * Cast to SubTaskFragment or TaskFragment in onChanged, so it must match kind or a
     * ClassCastException follows.
     */
    public final Fragment fragment;

    public SubTaskObserver(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                // sub-task list changed: update empty state and progress
                SubTaskFragment subTaskFragment = (SubTaskFragment)fragment;
                // The value must be a List whose elements are SubTask, because the loop below
                // casts each one.
                List subTasks = (List)value;
                Boolean[] selectedItems = SubTaskFragment.selectedItems;
                // Throws NullPointerException if the observer was built with a null fragment.
                Intrinsics.checkNotNullParameter(subTaskFragment, "this$0");
                // One pass counts done items and the total comes from size(); done flags true,
                // false, true give doneCount 2 of 3.
                int doneCount = 0;
                Iterator iterator = subTasks.iterator();

                while(iterator.hasNext()) {
                    SubTask subTask = (SubTask)iterator.next();

                    if (subTask.isDone()) {
                        ++doneCount;
                    }
                }

                // XOR with true negates isEmpty, so hasItems is true for a non-empty list.
                boolean hasItems = subTasks.isEmpty() ^ true;
                // binding is read again before each use, and any null read skips straight to the
                // throw, so views already changed keep their new visibility.
                FragmentSubTaskBinding binding = subTaskFragment.binding;
                if (binding != null) {
                    View view = binding.btnCreateNewTask;
                    Intrinsics.checkNotNullExpressionValue(view, "binding.btnCreateNewTask");
                    byte visibility;
                    if (hasItems) {
                        // 8 is View.GONE and 0 is View.VISIBLE. The create button shows only for
                        // an empty list, while the list, progress text and bar show only for a
                        // non-empty one.
                        visibility = 8;
                    } else {
                        visibility = 0;
                    }

                    view.setVisibility(visibility);
                    binding = subTaskFragment.binding;
                    if (binding != null) {
                        view = binding.subTaskRecyclerView;
                        Intrinsics.checkNotNullExpressionValue(view, "binding.subTaskRecyclerView");
                        if (hasItems) {
                            visibility = 0;
                        } else {
                            visibility = 8;
                        }

                        view.setVisibility(visibility);
                        binding = subTaskFragment.binding;
                        if (binding != null) {
                            view = binding.txtTaskProgress;
                            Intrinsics.checkNotNullExpressionValue(view, "binding.txtTaskProgress");
                            if (hasItems) {
                                visibility = 0;
                            } else {
                                visibility = 8;
                            }

                            view.setVisibility(visibility);
                            binding = subTaskFragment.binding;
                            if (binding != null) {
                                view = binding.progressBar;
                                Intrinsics.checkNotNullExpressionValue(view, "binding.progressBar");
                                if (hasItems) {
                                    visibility = 0;
                                } else {
                                    visibility = 8;
                                }

                                view.setVisibility(visibility);
                                // Example: 3 done of 4 gives 75.0, and 2 of 3 gives 66.66, cut to
                                // 66 by the int cast. An empty list gives 0/0 = NaN, which casts
                                // to 0, and the bar is hidden then anyway.
                                float progress = (float)doneCount / (float)subTasks.size() * (float)100;
                                binding = subTaskFragment.binding;
                                if (binding != null) {
                                    // The int cast truncates toward zero, so 99.9 percent shows as
                                    // 99.
                                    binding.progressBar.setProgress((int)progress);
                                    binding = subTaskFragment.binding;
                                    if (binding != null) {
                                        // subtask_progress is filled with the done count first,
                                        // then the total.
                                        binding.txtTaskProgress.setText(subTaskFragment.getString(R.string.subtask_progress, doneCount, subTasks.size()));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }

                // Reached only when binding was null at one of the checks above, and the branch
                // always ends by throwing.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;

            default:
                // reminder picked: store it on the selected task
                TaskFragment taskFragment = (TaskFragment)fragment;
                // The value must be a Long; selectedPosition, not the value, decides which row
                // receives it.
                Long reminder = (Long)value;
                TaskFragment.Companion companion = TaskFragment.Companion;
                Intrinsics.checkNotNullParameter(taskFragment, "this$0");
                // selectedPosition -1 means no task is waiting for a reminder, so the value is
                // ignored.
                if (taskFragment.selectedPosition != -1) {
                    ListAdapter adapter = taskFragment.taskAdapter;
                    if (adapter == null) {
                        // A missing adapter throws here rather than dropping the reminder without
                        // notice.
                        Intrinsics.throwUninitializedPropertyAccessException("taskAdapter");
                        throw null;
                    }

                    List currentList = adapter.getCurrentList();
                    Intrinsics.checkNotNullExpressionValue(currentList, "taskAdapter.currentList");
                    // selectedPosition must still index the adapter's current list; if the list
                    // shrank since the row was marked, get throws IndexOutOfBoundsException.
                    Task task = (Task)currentList.get(taskFragment.selectedPosition);
                    // The reminder is set on the list's own Task and passed to onUndoDeleteClick.
                    task.setReminder(reminder);
                    taskFragment.getTaskViewModel().onUndoDeleteClick(task);
                    RecyclerView.Adapter changedAdapter = taskFragment.taskAdapter;
                    if (changedAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("taskAdapter");
                        throw null;
                    }
                    // Only the row at selectedPosition is rebound, and with no payload, so it
                    // redraws fully.
                    changedAdapter.notifyItemRangeChanged(taskFragment.selectedPosition, 1, null);
                    // Resetting the position to -1 keeps a later emission from being applied to
                    // the same row again.
                    taskFragment.selectedPosition = -1;
                }
        }

    }
}
