/*
 * Handles horizontal swipes on the subtask list. While a row is dragged, it paints a red
 * background with a delete icon for leftward movement and a blue background with a pin icon for
 * rightward movement. Once a swipe completes, it acts on the subtask at that row's adapter
 * position. A left swipe launches SubTaskSwipedCoroutine in the view model's scope. Any other
 * direction toggles the subtask's important flag in place, saves it with UpdateSubTaskCoroutine on
 * the IO dispatcher, and rebinds the whole list. Both paths need the fragment's subTaskAdapter to
 * be initialized.
 */
package app.tasks.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.vellanex.apps.mytask.R;
import com.vellanex.apps.mytask.data.model.SubTask;
import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment;
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel;

import app.task.actions.SubTaskSwipedCoroutine;
import app.task.actions.UpdateSubTaskCoroutine;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class SubTaskSwipeCallback  extends ItemTouchHelper.SimpleCallback {
    public final SubTaskFragment fragment;

    public SubTaskSwipeCallback(SubTaskFragment fragment) {
        // Drag flags of 0 turn off reordering by drag; swiping is allowed left and right.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.fragment = fragment;
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        Intrinsics.checkNotNullParameter(canvas, "c");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        final Context context = this.fragment.requireContext();
        // A new decorator is built on every draw call with the current dX, so the painted
        // background follows the row's swipe offset frame by frame.
        final SwipeDecorator swipeDecorator = new SwipeDecorator(context, canvas, viewHolder, dX, actionState);
        Integer colorId = ContextCompat.getColor(this.fragment.requireContext(), R.color.red);
        swipeDecorator.swipeLeftBackgroundColor = colorId;
        swipeDecorator.swipeLeftIcon = R.drawable.ic_delete;
        Integer colorId2 = ContextCompat.getColor(this.fragment.requireContext(), R.color.blue_500);
        swipeDecorator.swipeRightBackgroundColor = colorId2;
        swipeDecorator.swipeRightIcon = R.drawable.ic_pin;
        // The decoration is drawn first, then super applies the default translation that moves the
        // row by dX.
        swipeDecorator.draw();
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // Items cannot be reordered by dragging
        return false;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    @SuppressWarnings("unchecked")
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // Only LEFT goes to the swiped coroutine; every other direction, RIGHT included, takes the
        // importance-toggle path below.
        if (direction == ItemTouchHelper.LEFT) {
            ListAdapter subTaskAdapter = this.fragment.subTaskAdapter;
            if (subTaskAdapter != null) {
                List<SubTask> currentList = subTaskAdapter.getCurrentList();
                // The subtask is looked up in the adapter's current list by the row's binding
                // adapter position at the moment the swipe ends.
                SubTask subTask =  currentList.get(viewHolder.getBindingAdapterPosition());
                SubTaskViewModel subTaskViewModel = SubTaskSwipeCallback.this.fragment.getSubTaskViewModel();
                Intrinsics.checkNotNullExpressionValue(subTask, "subTask");
                // EmptyCoroutineContext adds nothing to the scope, so this runs on the view model
                // scope's own dispatcher, unlike the IO launch used for the right-swipe update.
                BuildersKt.launch(ViewModelKt.getViewModelScope(subTaskViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SubTaskSwipedCoroutine(subTaskViewModel, subTask).invoke(continuation));
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("subTaskAdapter");
            throw null;
        }
        ListAdapter subTaskAdapter2 = this.fragment.subTaskAdapter;
        if (subTaskAdapter2 != null) {
            List<SubTask> currentList = subTaskAdapter2.getCurrentList();
            SubTask upTask =  currentList.get(viewHolder.getBindingAdapterPosition());
            // The flag is flipped on the very object held in the adapter's list, so the list
            // already shows the new value before the save below runs.
            upTask.setImportant(!upTask.isImportant());
            SubTaskViewModel subTaskViewModel2 = SubTaskSwipeCallback.this.fragment.getSubTaskViewModel();
            // The save runs on the IO dispatcher and is not awaited; the refresh below happens
            // right away.
            BuildersKt.launch(ViewModelKt.getViewModelScope(subTaskViewModel2), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new UpdateSubTaskCoroutine(subTaskViewModel2, upTask).invoke(continuation));
            RecyclerView.Adapter adapter = this.fragment.subTaskAdapter;
            if (adapter != null) {
                // Rebinding every row brings the swiped-away row back into view, because this path
                // keeps the item in the list instead of removing it.
                adapter.notifyDataSetChanged();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("subTaskAdapter");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("subTaskAdapter");
            throw null;
        }
    }
}
