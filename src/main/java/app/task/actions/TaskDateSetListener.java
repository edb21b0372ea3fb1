/*
 * First step of a two-stage date-then-time pick: the chosen date is written into a shared
 * Calendar, then the time picker is shown with a ReminderClickListener that gets the same
 * Calendar, task, binding and view model. Because the Calendar reference is passed on rather than
 * copied, that listener sees the date set here.
 */
package app.task.actions;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.vellanex.apps.mytask.R;
import com.vellanex.apps.mytask.data.model.Task;
import com.vellanex.apps.mytask.ui.viewmodel.TaskViewModel;

import app.databinding.FragmentSubTaskBinding;

import java.util.Calendar;

/**
 * Sets date and also set time
 *
 * @see MaterialTimePicker
 */
public final class TaskDateSetListener implements DatePickerDialog.OnDateSetListener {

    /**
     * Shared with ReminderClickListener; only year, month and day are changed here, and other
     * fields keep their prior values.
     */
    public final Calendar calendar;
    public final MaterialTimePicker materialTimePicker;
    public final FragmentActivity activity;
    public final FragmentSubTaskBinding binding;
    public final Task task;
    public final TaskViewModel viewModel;

    public TaskDateSetListener(
            FragmentActivity activity,
            MaterialTimePicker materialTimePicker,
            Task task,
            FragmentSubTaskBinding binding,
            TaskViewModel viewModel,
            Calendar calendar) {
        this.calendar = calendar;
        this.materialTimePicker = materialTimePicker;
        this.activity = activity;
        this.binding = binding;
        this.task = task;
        this.viewModel = viewModel;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        // month is zero-based as in Calendar.MONTH, so the third month arrives as 2 and is stored
        // unchanged.
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        materialTimePicker.show(activity.getSupportFragmentManager(), activity.getString(R.string.set_time));
        final ReminderClickListener reminderClickListener = new ReminderClickListener(activity,
                materialTimePicker,
                task,
                binding,
                viewModel,
                calendar);
        materialTimePicker.addOnPositiveButtonClickListener(reminderClickListener);
    }
}
