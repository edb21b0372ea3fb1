/*
 * Drives swipe gestures on the task list: dragging is disabled, and each swipe resolves to the
 * task at the row's binding position in the adapter's current list. A left swipe hands that task
 * to the view model's onTaskSwiped. Any other swipe flips the task's imp flag, passes it to
 * onUndoDeleteClick and rebinds the row. While a row moves, onChildDraw paints a colored
 * background and icon behind it through SwipeDecorator.
 */
package app.tasks.ui;

import android.content.Context;
import android.graphics.Canvas;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.vellanex.apps.mytask.R;
import com.vellanex.apps.mytask.data.model.Task;
import com.vellanex.apps.mytask.ui.fragments.TaskFragment;
import com.vellanex.apps.mytask.ui.viewmodel.TaskViewModel;

import app.ui.adapters.TaskAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class TaskSwipeCallback extends ItemTouchHelper.SimpleCallback {
    public final TaskFragment taskFragment;

    public TaskSwipeCallback(TaskFragment taskFragment) {
        // Sets 0 drag directions and combines the swipe directions ItemTouchHelper.LEFT (4) and
        // RIGHT (8), which is why onSwiped tests for 4.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.taskFragment = taskFragment;
    }

    // direction 4 deletes the task, any other direction toggles its pin
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        if (direction == 4) {
            final TaskViewModel taskViewModel;
            final Task task;
            TaskAdapter adapter = taskFragment.taskAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("taskAdapter");
                throw null;
            }
            task = adapter.getCurrentList().get(viewHolder.getBindingAdapterPosition());
            taskViewModel = taskFragment.getTaskViewModel();
            Intrinsics.checkNotNullExpressionValue(task, "task");
            taskViewModel.getClass();
            // The delete is left to onTaskSwiped, launched through the view model.
            taskViewModel.onTaskSwiped(task);
        } else {
            TaskAdapter adapter = taskFragment.taskAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("taskAdapter");
                throw null;
            }
            final Task swipedTask = adapter.getCurrentList().get(viewHolder.getBindingAdapterPosition());
            // The flag is flipped on the list's own Task object before the view model receives it.
            swipedTask.setImp(!swipedTask.isImp());
            taskFragment.getTaskViewModel().onUndoDeleteClick(swipedTask);
            RecyclerView.Adapter changedAdapter = taskFragment.taskAdapter;
            if (changedAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("taskAdapter");
                throw null;
            }

            // Rebinding just this row, with a null payload, makes it draw its new pin state.
            int position = viewHolder.getBindingAdapterPosition();
            changedAdapter.notifyItemRangeChanged(position, 1, null);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // Rows cannot be dragged to a new place.
        return false;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        Intrinsics.checkNotNullParameter(canvas, "c");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Context context = taskFragment.requireContext();
        // A new decorator is built on every draw call, so the colors and icons below are set each
        // frame; requireContext throws if the fragment is detached.
        SwipeDecorator decorator = new SwipeDecorator(context, canvas, viewHolder, dX, actionState);
        // Left swipes, which delete, get the red background and delete icon; right swipes, which
        // pin, get blue_500 and the pin icon.
        decorator.swipeLeftBackgroundColor = ContextCompat.getColor(taskFragment.requireContext(), R.color.red);
        decorator.swipeLeftIcon = R.drawable.ic_delete;
        decorator.swipeRightBackgroundColor = ContextCompat.getColor(taskFragment.requireContext(), R.color.blue_500);
        decorator.swipeRightIcon = R.drawable.ic_pin;
        decorator.draw();
        // The decorator paints first; super then applies the dX and dY offset to the row's view.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
