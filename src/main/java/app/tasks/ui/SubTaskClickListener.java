/*
 * One click listener class serves two controls of the subtask screen, chosen by the mode given at
 * construction. Mode 0 opens the rename dialog for the task id taken from the fragment's
 * arguments. Any other mode reads the hour, minute and AM/PM marker of the fragment's calendar. It
 * presets a Material time picker with that time and opens a DatePickerDialog on the calendar's
 * date. The picker, task, binding, task view model and calendar all go to TaskDateSetListener,
 * which handles the chosen date. A non-zero mode needs the fragment's binding and task to be set
 * first, or an uninitialized-property exception is thrown.
 */
package app.tasks.ui;

import android.app.DatePickerDialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.vellanex.apps.mytask.R;
import com.vellanex.apps.mytask.data.model.Task;
import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment;
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel;
import com.vellanex.apps.mytask.ui.viewmodel.TaskViewModel;

import app.databinding.FragmentSubTaskBinding;
import app.task.actions.TaskDateSetListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SubTaskClickListener implements View.OnClickListener {

    public final SubTaskFragment fragment;
    /**
     * 0 selects rename navigation; every other value selects the date and time picker path.
     */
    public final int mode;

    public SubTaskClickListener(SubTaskFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;

    }

    @Override
    public final void onClick(View view) {

        switch (mode) {
            case 0:
                SubTaskFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                int id = fragment.getArgs().getId();
                // The NavController comes from the fragment's lazy holder, so it is looked up on
                // first use and reused after that.
                NavController navController = (NavController) fragment.navControllerLazy.getValue();
                ActionSubTaskToRenameDialog directions = new ActionSubTaskToRenameDialog(id, null, -1);
                navController.navigate(directions);
                return;
            default:
                SubTaskFragment f = this.fragment;
                Intrinsics.checkNotNullParameter(f, "this$0");
                SubTaskViewModel owner = f.getSubTaskViewModel();
                FragmentSubTaskBinding binding = f.binding;
                if (binding != null) {
                    FragmentActivity activity = f.requireActivity();
                    Calendar calendar = f.calendar;
                    Intrinsics.checkNotNullExpressionValue(calendar, "mCalendar");
                    Task reminder = f.task;
                    if (reminder != null) {
                        TaskViewModel taskViewModel = f.getTaskViewModel();
                        Intrinsics.checkNotNullParameter(taskViewModel, "model");
                        // "hh:mm a" gives a zero-padded 12-hour time, so characters 0-1 hold the
                        // hour, 3-4 the minute, and 6 onward the AM/PM marker. For example, 3:07
                        // PM formats as "03:07 PM", giving hour 3, minute 7 and marker "pm".
                        DateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                        String formattedTime = formatter.format(calendar.getTime());
                        Intrinsics.checkNotNullExpressionValue(formattedTime, "formatter.format(mCalendar.time)");
                        String substring = formattedTime.substring(0, 2);
                        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
                        int hour = Integer.parseInt(StringsKt.trim(substring).toString());
                        // The calendar is formatted again for each field, and each format call
                        // reads the same calendar time, so the fields stay consistent.
                        String substring2 = formatter.format(calendar.getTime()).substring(3, 5);
                        Intrinsics.checkNotNullExpressionValue(substring2, "this as java.lang.String…ing(startIndex, endIndex)");
                        String min = substring2;
                        int minute = Integer.parseInt(StringsKt.trim(min).toString());
                        String substring3 = formatter.format(calendar.getTime()).substring(6);
                        Intrinsics.checkNotNullExpressionValue(substring3, "this as java.lang.String).substring(startIndex)");
                        String time = StringsKt.trim(substring3).toString();
                        Locale locale = Locale.ROOT;
                        // The marker is lowercased with Locale.ROOT so case rules of the device
                        // locale do not change it before the comparison below.
                        String lowerCase = time.toLowerCase(locale);
                        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                        // On a 12-hour clock "12" stands for hour 0 before the PM offset
                        hour %= 12;
                        // The lowercased marker must match the pm_format resource exactly. Traces:
                        // "12:30 PM" gives 12 % 12 = 0, then + 12 = 12; "12:30 AM" stays 0; "03:07
                        // PM" gives 15.
                        if (Intrinsics.areEqual(lowerCase, activity.getString(R.string.pm_format))) {
                            hour += 12;
                        }
                        // The time picker is only built here, not shown; it is passed to the date
                        // listener together with the calendar it was seeded from.
                        MaterialTimePicker.Builder builder = new MaterialTimePicker.Builder();
                        String title = activity.getString(R.string.set_time);
                        builder.setHour(hour);
                        builder.setMinute(minute);
                        builder.setTitleText(title);
                        MaterialTimePicker materialTimePicker = builder.build();

                        TaskDateSetListener taskDateSetListener = new TaskDateSetListener(activity, materialTimePicker, reminder, binding, taskViewModel, calendar);
                        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. MONTH is
                        // zero-based, which is also what DatePickerDialog expects, so no
                        // adjustment is needed.
                        int year = calendar.get(1);
                        int month = calendar.get(2);
                        int day = calendar.get(5);
                        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, taskDateSetListener, year, month, day);
                        datePickerDialog.show();
                        return;
                    }
                    // Reached only when the task is null; the call always throws, so the throw
                    // after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("task");
                    throw null;
                }
                // Reached only when the binding is null, before any dialog is built.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
        }
    }
}
