/*
 * One lifecycle Observer class does two jobs, chosen by kind. Kind 0 takes a task list and redraws
 * TaskFragment's empty state, list, progress bar and progress text. Any other kind takes a
 * LifecycleOwner and attaches a ViewDestroyedObserver for the FragmentViewBindingDelegate passed
 * as target. The target must match the kind, or its cast fails.
 */
package app.tasks.ui;

import android.view.View;

import com.vellanex.apps.mytask.R;
import com.vellanex.apps.mytask.data.model.Task;
import com.vellanex.apps.mytask.ui.fragments.TaskFragment;

import delegate.FragmentViewBindingDelegate;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TaskObserver implements androidx.lifecycle.Observer<Object> {
    public final int kind;
    public final Object target;

    public TaskObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                TaskFragment fragment = (TaskFragment) target;
                List list = (List) value;
                TaskFragment.Companion companion = TaskFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                int doneCount = 0;
                // Elements are cast to Task, so a list holding anything else throws
                // ClassCastException, and a null list throws NullPointerException.
                for (Task task : (List<Task>) list) {
                    if (task.isDone()) {
                        doneCount++;
                    }
                }
                boolean hasTasks = !list.isEmpty();
                View btnCreateNewTask = fragment.getBinding().emptyText;
                Intrinsics.checkNotNullExpressionValue(btnCreateNewTask, "binding.btnCreateNewTask");
                // 0 is View.VISIBLE and 8 is View.GONE. An empty list shows only emptyText; a
                // non-empty list shows the list, progress bar and message instead.
                btnCreateNewTask.setVisibility(!hasTasks ? 0 : 8);
                View taskRecyclerView = fragment.getBinding().recyclerView;
                Intrinsics.checkNotNullExpressionValue(taskRecyclerView, "binding.taskRecyclerView");
                taskRecyclerView.setVisibility(hasTasks ? 0 : 8);
                View txtTaskProgress = fragment.getBinding().messageText;
                Intrinsics.checkNotNullExpressionValue(txtTaskProgress, "binding.txtTaskProgress");
                txtTaskProgress.setVisibility(hasTasks ? 0 : 8);
                View progressBar = fragment.getBinding().progressBar;
                Intrinsics.checkNotNullExpressionValue(progressBar, "binding.progressBar");
                progressBar.setVisibility(hasTasks ? 0 : 8);
                // Float division avoids integer truncation before scaling. For example, 3 done of
                // 4 gives 75, and 1 of 3 gives 33.33, which becomes 33 after the int cast. An
                // empty list gives 0/0 = NaN, which the cast turns into 0.
                float progress = (float) doneCount / list.size() * 100;
                fragment.getBinding().progressBar.setProgress((int) progress);
                fragment.getBinding().messageText.setText(fragment.getString(R.string.task_progress, doneCount, list.size()));
                break;
            }
            default: {
                FragmentViewBindingDelegate bindingDelegate = (FragmentViewBindingDelegate) target;
                androidx.lifecycle.LifecycleOwner owner = (androidx.lifecycle.LifecycleOwner) value;
                Intrinsics.checkNotNullParameter(bindingDelegate, "this$0");
                // A null owner is skipped, so no observer is added for it.
                if (owner != null) {
                    // The observer is added to what owner.getLifecycle() returns.
                    owner.getLifecycle().addObserver(new FragmentViewBindingDelegate.ViewDestroyedObserver(bindingDelegate));
                }
                break;
            }
        }
    }
}
