/*
 * Serves as one View.OnClickListener for five click paths, chosen by e at click time: dismissing a
 * snackbar after its action, opening a sub-task, checking a task in list layout, selecting or
 * opening a task in grid layout, and launching UndoDeleteClickCoroutine for a ShowUndoDelete
 * event. f and g are cast only inside the matching case, so a wrong pairing fails with
 * ClassCastException on click, not at construction. The row cases look up their item by adapter
 * position at click time.
 */
package ui.snackbar;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import app.task.actions.UndoDeleteClickCoroutine;

import app.ui.adapters.SubTaskAdapter;
import app.ui.adapters.TaskAdapter;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.vellanex.apps.mytask.data.model.SubTask;
import com.vellanex.apps.mytask.data.model.Task;
import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment;
import com.vellanex.apps.mytask.ui.fragments.TaskFragment;
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel;

import app.databinding.TaskItemBinding;
import app.databinding.TaskItemGridBinding;

import com.vellanex.apps.mytask.ui.viewmodel.SubTaskEvent;

import app.task.list.SubTaskDetailViewHolder;
import app.task.list.TaskViewHolder;
import app.task.list.TaskViewHolder2;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * One listener for five click actions; e picks the case and fixes which types f and g must be,
 * since each case casts them.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * 0 is the snackbar action, 1 a sub-task row, 2 a task row in list layout, 3 a task row in
     * grid layout, and any other value the sub-task undo.
     */
    public final int e;
    /**
     * Cast per case to Snackbar, SubTaskDetailViewHolder, TaskViewHolder, TaskViewHolder2 or
     * SubTaskFragment.
     */
    public final Object f;
    /**
     * Cast per case to a click listener, SubTaskListener, TaskItemBinding, TaskItemGridBinding or
     * SubTaskEvent.
     */
    public final Object g;

    public ClickHandler(int action, Object target, Object payload) {
        this.e = action;
        this.f = target;
        this.g = payload;
    }

    @Override
    public final void onClick(View view) {
        // Stays 0 unless case 3 sets it, and a width of 0 removes the card's stroke.
        int strokeWidth = 0;
        switch (this.e) {
            case 0: {
                BaseTransientBottomBar snackbar = (Snackbar) this.f;
                View.OnClickListener listener = (View.OnClickListener) this.g;
                // The caller's listener runs first, then the snackbar is dismissed.
                listener.onClick(view);
                snackbar.dismiss();
                return;
            }
            case 1: {
                SubTaskDetailViewHolder holder = (SubTaskDetailViewHolder) this.f;
                SubTaskAdapter.SubTaskListener listener = (SubTaskAdapter.SubTaskListener) this.g;
                // Read at click time because the row may have moved since it was bound; the
                // adapter's current list is indexed with it.
                int position = holder.getBindingAdapterPosition();
                // A position of -1 is skipped before it is used as a list index.
                if (position != -1) {
                    SubTask subTask = holder.adapter.getCurrentList().get(position);
                    // In selection mode a subtask click does nothing.
                    if (!SubTaskFragment.selectionMode) {
                        listener.onItemClick(subTask);
                    }
                }
                return;
            }
            case 2: {
                TaskViewHolder holder = (TaskViewHolder) this.f;
                TaskItemBinding binding = (TaskItemBinding) this.g;
                int position = holder.getBindingAdapterPosition();
                if (position != -1) {
                    Task task = holder.adapter.getCurrentList().get(position);
                    // Unlike case 3, nothing at all happens in selection mode.
                    if (!TaskFragment.isSelectionMode) {
                        TaskAdapter.TaskListener listener = holder.listener;
                        // Passes the checkbox state as it reads at click time.
                        listener.onTaskChecked(task, binding.checkbox.isChecked());
                    }
                }
                return;
            }
            case 3: {
                TaskViewHolder2 holder = (TaskViewHolder2) this.f;
                TaskItemGridBinding binding = (TaskItemGridBinding) this.g;
                int position = holder.getBindingAdapterPosition();
                if (position != -1) {
                    Task task = holder.adapter.getCurrentList().get(position);
                    // In selection mode only the stroke changes here; onTaskClick still runs in
                    // both modes.
                    if (TaskFragment.isSelectionMode) {
                        // A static array on TaskFragment indexed by adapter position; checkNotNull
                        // throws if it is null while selection mode is on.
                        Boolean[] selectedItems = TaskFragment.selectedItems;
                        Intrinsics.checkNotNull(selectedItems);
                        // an unselected card gets a stroke, a selected one loses it
                        MaterialCardView card;
                        // position must also be a valid index into selectedItems.
                        if (!selectedItems[position]) {
                            card = binding.taskCard;
                            strokeWidth = 5;
                        } else {
                            card = binding.taskCard;
                        }
                        // At position 2, selectedItems[2] false gives the card width 5 and true
                        // gives 0; the array itself is not changed here.
                        card.setStrokeWidth(strokeWidth);
                    }
                    TaskAdapter.TaskListener listener = holder.listener;
                    // Gets the same position that indexed selectedItems above.
                    listener.onTaskClick(task, position);
                }
                return;
            }
            // Any e other than 0 to 3 lands here and needs f and g typed as below.
            default: {
                SubTaskFragment fragment = (SubTaskFragment) this.f;
                SubTaskEvent event = (SubTaskEvent) this.g;
                Boolean[] selectedItems = SubTaskFragment.selectedItems;
                // Read before launching, so the coroutine holds the view model, not the fragment.
                SubTaskViewModel model = fragment.getSubTaskViewModel();
                // g must be a SubTaskEvent.ShowUndoDelete; any other event fails this cast.
                SubTask subTask = ((SubTaskEvent.ShowUndoDelete) event).subTask;
                // viewModelScope is cancelled only when the view model is cleared, so the
                // coroutine keeps running after the snackbar or the fragment's view goes away.
                BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new UndoDeleteClickCoroutine(model, subTask).invoke(continuation));
                return;
            }
        }
    }
}
