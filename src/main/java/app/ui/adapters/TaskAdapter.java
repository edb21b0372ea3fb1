/*
 * Displays Task entries in a RecyclerView as list rows or grid cards, choosing the holder class
 * from TaskFragment.useGridLayout when each holder is created. On each bind it reads display
 * preferences (font size, sub task text, reminder and progress) from the default shared
 * preferences. It then writes the task's title, date, sub task summary, done and pinned state,
 * reminder and progress into the holder's views. Selection outlines follow static state in
 * TaskFragment (isSelectionMode, isAllSelected, selectedItems), which binding reads and, during
 * select-all, also writes. TaskDiffCallback lets ListAdapter match tasks by id and rebind only the
 * ones whose contents changed.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import app.databinding.TaskItemBinding;
import app.databinding.TaskItemGridBinding;
import app.task.list.TaskViewHolder;
import app.task.list.TaskViewHolder2;

import com.vellanex.apps.mytask.R;
import com.vellanex.apps.mytask.data.model.Task;
import com.vellanex.apps.mytask.ui.fragments.TaskFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import utils.DateFormatUtils;

/**
 * Holders share only RecyclerView.ViewHolder, so binding picks the branch with instanceof. A
 * holder of any other class is left unbound.
 */
public final class TaskAdapter extends ListAdapter<Task, RecyclerView.ViewHolder> {

    /**
     * Set once in the constructor and passed to every holder created. No method of it is called in
     * this adapter.
     */
    public final TaskListener listener;

    public TaskAdapter(TaskListener taskListener) {
        super(new TaskDiffCallback());
        this.listener = taskListener;
    }

    // Creates a list or grid holder depending on the chosen layout
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, and the static flag is read at each creation. Holders built before
        // the flag changes keep their layout, and binding accepts either kind.
        if (!TaskFragment.useGridLayout) {
            TaskItemBinding binding =
                TaskItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent);
            return new TaskViewHolder(this, binding, listener);
        } else {
            TaskItemGridBinding binding = TaskItemGridBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent);
            return new TaskViewHolder2(this, binding, listener);
        }

    }

    // Binds the task at the given position to its holder
    @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the submitted list directly. For an index in range this is the same entry
        // getItem(position) would return, and an index out of range throws.
        Task currentItem = getCurrentList().get(position);
        if (holder instanceof TaskViewHolder taskViewHolder) {
            float textSize;
            Context context = taskViewHolder.binding.getRoot().getContext();
            final SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // When a key was never written, the defaults apply: progress hidden, reminder shown
            // and sub task text shown. A font_size that Float.parseFloat cannot read throws
            // NumberFormatException and ends the bind.
            boolean showTaskProgress = mPreferences.getBoolean("task_progress", false);
            boolean showReminder = mPreferences.getBoolean("show_reminder", true);
            boolean showSubTask = mPreferences.getBoolean("show_subtask", true);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String value = preferences.getString("font_size", "18");
            textSize = Float.parseFloat(value);
            taskViewHolder.binding.txtTitle.setText(currentItem.getTitle());
            // Linkify works on the text currently in the view, so it must follow setText or it
            // would link the recycled row's old title.
            Linkify.addLinks(taskViewHolder.binding.txtTitle, Linkify.ALL);
            taskViewHolder.binding.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // A task with no date shows the current time at bind, and that time moves on every
            // rebind. The list holder passes false to formatDate.
            taskViewHolder.binding.txtDate.setText(DateFormatUtils.formatDate
                (currentItem.getDate() != null ? currentItem.getDate() : System.currentTimeMillis(), false));
            // The sub task text is only written when show_subtask is on. With
            // it off, the view is hidden.
            if (showSubTask) {
                // A null summary hides the view and leaves its previous text untouched. That text
                // cannot be seen while the view is GONE.
                taskViewHolder.binding.txtSubtask.setVisibility(currentItem.getSubTaskList() != null ? View.VISIBLE : View.GONE);
                if (currentItem.getSubTaskList() != null) {
                    taskViewHolder.binding.txtSubtask.setText(currentItem.getSubTaskList());
                }
            } else {
                taskViewHolder.binding.txtSubtask.setVisibility(View.GONE);
            }

            // Outside selection mode the outline is cleared without reading selectedItems, since a
            // recycled row may still be outlined.
            if (!TaskFragment.isSelectionMode) {
                taskViewHolder.binding.getRoot().setStrokeWidth(0);
            } else {
                // Select-all draws a 5-wide stroke and marks the entry at the adapter position.
                // Without select-all, the stroke follows the entry, kept across rebinds. The array must
                // be long enough for that index.
                if (TaskFragment.isAllSelected) {
                    taskViewHolder.binding.getRoot().setStrokeWidth(5);
                    if (TaskFragment.selectedItems != null) {
                        // Binding changes shared state here: each row bound during select-all is
                        // marked true in the fragment's array. Rows that are never bound are not
                        // marked by this code.
                        TaskFragment.selectedItems[taskViewHolder.getBindingAdapterPosition()] = true;
                    }
                } else {
                    taskViewHolder.binding.getRoot().setStrokeWidth(0);
                    if (TaskFragment.selectedItems != null) {
                        // The stroke is reset to 0 first, so a null array means no outline.
                        // Otherwise the stored flag picks the width, for example selectedItems[3]
                        // true gives the row at position 3 a width of 5.
                        taskViewHolder.binding.getRoot().setStrokeWidth(TaskFragment.selectedItems[taskViewHolder.getBindingAdapterPosition()] ? 5 : 0);
                    }
                }
            }
            taskViewHolder.binding.checkbox.setChecked(currentItem.isDone());

            // Recycled views keep their paint flags, so both cases must be written. OR adds
            // strike-through, and AND with the complement removes only that bit. The button icon
            // follows the done state.
            if (currentItem.isDone()) {
                taskViewHolder.binding.txtTitle
                    .setPaintFlags(taskViewHolder.binding.txtTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                taskViewHolder.binding.btnDelete.setImageResource(R.drawable.ic_delete);
            } else {
                taskViewHolder.binding.txtTitle
                    .setPaintFlags(taskViewHolder.binding.txtTitle.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                taskViewHolder.binding.btnDelete.setImageResource(R.drawable.ic_edit);
            }

            taskViewHolder.binding.imgImp.setVisibility(currentItem.isImp() ? View.VISIBLE : View.GONE);

            // For pinned tasks imgImp gets the pin background and imgImp2 becomes INVISIBLE,
            // keeping its space. For other tasks imgImp2 is GONE and imgImp is hidden by the
            // visibility set just above.
            if (currentItem.isImp()) {
                taskViewHolder.binding.imgImp.setBackground(AppCompatResources.getDrawable(context, R.drawable.ic_pin));
                taskViewHolder.binding.imgImp2.setVisibility(View.INVISIBLE);
            } else {
                taskViewHolder.binding.imgImp2.setVisibility(View.GONE);
            }

            // Reminder
            Long reminder = currentItem.getReminder();
            // The reminder view is visible only when a reminder exists and show_reminder is on.
            taskViewHolder.binding.txtReminder.setVisibility((reminder != null && showReminder) ? View.VISIBLE : View.GONE);

            // reminderTime is the number of milliseconds until the reminder. One hour ahead gives
            // 3,600,000, which marks the view selected and shows the date. One minute past gives
            // -60,000, which shows the overdue text in red. Exactly 0 is neither selected nor
            // overdue and shows the date.
            if (reminder != null && showReminder) {
                long reminderTime = reminder - System.currentTimeMillis();
                taskViewHolder.binding.txtReminder.setSelected(reminderTime > 0);
                String text;
                if (reminderTime < 0) {
                    //Task Is Overdue because Reminder Time Passed
                    taskViewHolder.binding.txtReminder.setTextColor(ContextCompat.getColor(context, R.color.red));
                    text = context.getString(R.string.overdue);
                } else {
                    // A reused row may have been red: back to the row's normal text colour.
                    taskViewHolder.binding.txtReminder.setTextColor(taskViewHolder.binding.taskProgress.getTextColors());
                    // The date and time of the reminder are formatted with a 12-hour clock in the
                    // device's default locale. A new formatter is built on each bind.
                    text = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.getDefault()).format(new Date(reminder));
                }
                taskViewHolder.binding.txtReminder.setText(text);
            }

            //progressbar
            boolean showProgress = false;
            // A progress of -1 means the task has no progress, and showTaskProgress off hides
            // progress for every task. The int cast drops any fraction, so the bar and the label
            // show the same whole number, for example 40 and "40 %".
            if (showTaskProgress && (currentItem.getProgress() != -1)) {
                taskViewHolder.binding.progressBar.setBackground
                    (ContextCompat.getDrawable(context, R.drawable.background_progress));

                taskViewHolder.binding.progressBar.setProgress((int) currentItem.getProgress());
                taskViewHolder.binding.taskProgress.setText(((int) currentItem.getProgress()) + " %");
                showProgress = true;
            } else {
                // The background and both visibilities are written on every bind because the
                // holder may have shown another task's progress before.
                taskViewHolder.binding.progressBar.setBackground(null);
                showProgress = false;
            }
            taskViewHolder.binding.progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
            taskViewHolder.binding.taskProgress.setVisibility(showProgress ? View.VISIBLE : View.GONE);

        } else if (holder instanceof TaskViewHolder2 taskViewHolder2) {
            // These are the same steps as the list branch above, on the grid binding. The only
            // difference is the true passed to formatDate.
            float textSize;
            Context context = taskViewHolder2.binding.getRoot().getContext();
            SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean showTaskProgress = mPreferences.getBoolean("task_progress", false);

            boolean showReminder = mPreferences.getBoolean("show_reminder", true);
            boolean showSubTask = mPreferences.getBoolean("show_subtask", true);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String value = preferences.getString("font_size", "18");
            textSize = Float.parseFloat(value);

            taskViewHolder2.binding.txtTitle.setText(currentItem.getTitle());
            Linkify.addLinks(taskViewHolder2.binding.txtTitle, Linkify.ALL);
            taskViewHolder2.binding.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            taskViewHolder2.binding.txtDate.setText(DateFormatUtils.formatDate
                (currentItem.getDate() != null ? currentItem.getDate() : System.currentTimeMillis(), true));
            if (showSubTask) {
                taskViewHolder2.binding.txtSubtask.setVisibility(currentItem.getSubTaskList() != null ? View.VISIBLE : View.GONE);
                if (currentItem.getSubTaskList() != null) {
                    taskViewHolder2.binding.txtSubtask.setText(currentItem.getSubTaskList());
                }
            } else {
                taskViewHolder2.binding.txtSubtask.setVisibility(View.GONE);
            }

            if (!(TaskFragment.isSelectionMode)) {
                taskViewHolder2.binding.getRoot().setStrokeWidth(0);
            } else {
                if (TaskFragment.isAllSelected) {
                    taskViewHolder2.binding.getRoot().setStrokeWidth(5);
                    if (TaskFragment.selectedItems != null) {
                        TaskFragment.selectedItems[taskViewHolder2.getBindingAdapterPosition()] = true;
                    }
                } else {

                    taskViewHolder2.binding.getRoot().setStrokeWidth(0);
                    if (TaskFragment.selectedItems != null) {
                        taskViewHolder2.binding.getRoot().setStrokeWidth(TaskFragment.selectedItems[taskViewHolder2.getBindingAdapterPosition()] ? 5 : 0);
                    }
                }
            }
            taskViewHolder2.binding.checkbox.setChecked(currentItem.isDone());
            if (currentItem.isDone()) {//task completed
                taskViewHolder2.binding.txtTitle
                    .setPaintFlags(taskViewHolder2.binding.txtTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                taskViewHolder2.binding.btnDelete.setImageResource(R.drawable.ic_delete);
            } else {
                taskViewHolder2.binding.txtTitle.
                    setPaintFlags(taskViewHolder2.binding.txtTitle.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                taskViewHolder2.binding.btnDelete.setImageResource(R.drawable.ic_edit);
            }
            taskViewHolder2.binding.imgImp.setVisibility(currentItem.isImp() ? View.VISIBLE : View.GONE);

            if (currentItem.isImp()) {
                taskViewHolder2.binding.imgImp.setBackground(AppCompatResources.getDrawable(context, R.drawable.ic_pin));
                taskViewHolder2.binding.imgImp2.setVisibility(View.INVISIBLE);
            } else {
                taskViewHolder2.binding.imgImp2.setVisibility(View.GONE);
            }

            Long reminder = currentItem.getReminder();
            taskViewHolder2.binding.txtReminder.setVisibility((reminder != null && showReminder) ? View.VISIBLE : View.GONE);

            if (reminder != null && showReminder) {
                long reminderTime = reminder - System.currentTimeMillis();
                taskViewHolder2.binding.txtReminder.setSelected(reminderTime > 0);
                String text;
                if (reminderTime < 0) {
                    //Task Is Overdue because Reminder Time Passed
                    taskViewHolder2.binding.txtReminder
                        .setTextColor(ContextCompat.getColor(context, R.color.red));
                    text = context.getString(R.string.overdue);
                } else {
                    taskViewHolder2.binding.txtReminder.setTextColor(taskViewHolder2.binding.taskProgress.getTextColors());
                    text = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.getDefault()).format(new Date(reminder));
                }
                taskViewHolder2.binding.txtReminder.setText(text);
            }
            //progressbar
            boolean showProgress = false;
            if (showTaskProgress && (currentItem.getProgress() != -1)) {
                taskViewHolder2.binding.progressBar.setBackground
                    (ContextCompat.getDrawable(context, R.drawable.background_progress));
                taskViewHolder2.binding.progressBar.setProgress((int) currentItem.getProgress());

                taskViewHolder2.binding.taskProgress.setText(((int) currentItem.getProgress()) + " %");
                showProgress = true;
            } else {
                taskViewHolder2.binding.progressBar.setBackground(null);
                showProgress = false;
            }
            taskViewHolder2.binding.progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
            taskViewHolder2.binding.taskProgress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * This extends the raw ItemCallback, so both methods receive Object and cast to Task. The
     * submitted list must hold only Task objects, or a ClassCastException is thrown while diffing.
     */
    public static final class TaskDiffCallback extends DiffUtil.ItemCallback {

        // Compares the whole tasks
        @Override public final boolean areContentsTheSame(Object oldItem, Object newItem) {
            // DiffUtil asks this only for pairs whose ids matched. A false result makes
            // ListAdapter rebind the row with the new task.
            return ((Task) oldItem).equals((Task) newItem);
        }

        // Compares the task ids only
        @Override public final boolean areItemsTheSame(Object oldItem, Object newItem) {
            // Tasks with equal ids count as one row even when other fields differ. An edited task
            // is therefore updated in place rather than removed and inserted again.
            return ((Task) oldItem).getId() == ((Task) newItem).getId() ;
        }
    }

    /**
     * Callbacks supplied by the caller and handed to each holder at creation. This adapter calls
     * none of them itself.
     */
    public interface TaskListener {
        void onPositionClicked(int position);

        void onTaskLongClick(Task task, int position);

        void onTaskClick(Task task, int position);

        void onTaskChecked(Task task, boolean isDone);
    }
}
