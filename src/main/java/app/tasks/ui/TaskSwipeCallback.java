package app.tasks.ui;

import android.content.Context;
import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import com.vellanex.apps.mytask.R;
import com.vellanex.apps.mytask.data.model.Task;
import com.vellanex.apps.mytask.ui.fragments.TaskFragment;
import com.vellanex.apps.mytask.ui.viewmodel.TaskViewModel;

import app.task.actions.TaskSwipedJob;
import app.tasks.swipe.SwipeDecorator;

/**
 * Swipe handler for the task list: it deletes or pins a task and draws the swipe background.
 */
public final class TaskSwipeCallback extends androidx.recyclerview.widget.t_2.g_2 {
    public final TaskFragment taskFragment;

    public TaskSwipeCallback(TaskFragment taskFragment) {
        super();
        this.taskFragment = taskFragment;
    }

    // direction 4 deletes the task, any other direction toggles its pin
    @Override
    public void f(RecyclerView.b0_2 viewHolder, int direction) {
        z5.j_2.e(viewHolder, "viewHolder");
        if (direction == 4) {
            final TaskViewModel taskViewModel;
            final Task task;
            androidx.recyclerview.widget.y_2 adapter = taskFragment.taskAdapter;
            // taskAdapter must be set before any swipe, otherwise this branch throws.
            if (adapter == null) {
                z5.j_2.j("taskAdapter");
                throw null;
            }
            task = (Task)adapter.c.f.get(viewHolder.c());
            taskViewModel = taskFragment.getTaskViewModel();
            z5.j_2.d(task, "task");
            taskViewModel.getClass();
            // The delete is left to TaskSwipedJob, launched through the view model.
            z3.d.B(z3.d.z(taskViewModel), null, 0, new TaskSwipedJob(taskViewModel, task, null), 3);
        } else {
            androidx.recyclerview.widget.y_2 adapter = taskFragment.taskAdapter;
            if (adapter == null) {
                z5.j_2.j("taskAdapter");
                throw null;
            }
            final Task swipedTask = (Task)adapter.c.f.get(viewHolder.c());
            // The pin flag is flipped on the list's own Task object, then the changed task is
            // passed to onUndoDeleteClick.
            swipedTask.setImp(!swipedTask.isImp());
            taskFragment.getTaskViewModel().onUndoDeleteClick(swipedTask);
            RecyclerView.e_2 changedAdapter = taskFragment.taskAdapter;
            if (changedAdapter == null) {
                z5.j_2.j("taskAdapter");
                throw null;
            }

            int position = viewHolder.c();
            // The row is refreshed in place, not removed, because a pinned task stays in the list.
            changedAdapter.a.d(position, 1, (Object)null);
        }
    }

    @Override
    public void e(RecyclerView recyclerView, RecyclerView.b0_2 viewHolder, RecyclerView.b0_2 target) {
        z5.j_2.e(recyclerView, "recyclerView");
        z5.j_2.e(viewHolder, "viewHolder");
    }

    @Override
    public void d(Canvas canvas, RecyclerView recyclerView, RecyclerView.b0_2 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        z5.j_2.e(canvas, "c");
        z5.j_2.e(recyclerView, "recyclerView");
        z5.j_2.e(viewHolder, "viewHolder");
        // A new decorator gets its colours and icons each frame. It draws the background before
        // the base class draws the item at its offset.
        Context context = (Context)(taskFragment.j0());
        SwipeDecorator decorator = new SwipeDecorator(context, canvas, viewHolder, dX, actionState);
        decorator.deleteBackgroundColor = b0.a_2.b(taskFragment.j0(), R.color.red);
        decorator.deleteIconId = R.drawable.ic_delete;
        decorator.pinBackgroundColor = b0.a_2.b(taskFragment.j0(), R.color.blue_500);
        decorator.pinIconId = R.drawable.ic_pin;
        decorator.decorate();
        super.d(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
