/*
 * Fills a dialog's title and importance fields from a stored task or subtask, and keeps the loaded
 * record on the dialog. For a task with a reminder, the reminder label gets the formatted time, a
 * reminder background and a black icon tint, and its text turns red once that time has passed. For
 * a task without a reminder, the label's background is removed.
 */
package app.tasks.ui

import android.os.Build
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.core.widget.TintableCompoundDrawablesView
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.ui.fragments.AddUpdateTaskFragmentDialog
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel
import com.vellanex.apps.mytask.ui.viewmodel.TaskViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Suspends for repository lookups. args.source picks the subtask path, otherwise the task path.
 * An id of -1 on either path means nothing is loaded and the form keeps its current contents.
 */
suspend fun AddUpdateTaskFragmentDialog.prefetchTaskData() {
    val args = getArgs()
    if (args.source) {
        if (args.subTaskId != -1) {
            // The view model is read through value and cast, so it must already be a
            // SubTaskViewModel when this runs.
            val subTask = (subTaskViewModel.value as SubTaskViewModel).repository.getSubTaskById(args.subTaskId)
            this.subTask = subTask
            with(binding) {
                cbImpTask.isChecked = subTask.isImportant
                txtRename.setText(subTask.subTitle)
            }
        }
    } else {
        if (args.taskId != -1) {
            val task = (taskViewModel.value as TaskViewModel).repository.getTaskById(args.taskId)
            this.task = task
            savedReminder = task.reminder
            with(binding) {
                cbImpTask.isChecked = task.isImp
                txtRename.setText(task.title)
                val reminder = task.reminder
                txtReminder.isSelected = reminder != null
                if (reminder != null) {
                    // The reminder is epoch milliseconds, and the pattern prints day, short month
                    // name and year, then a 12-hour time with AM or PM, in the device locale.
                    txtReminder.text =
                        SimpleDateFormat(
                            "dd MMM, yyyy hh:mm a",
                            Locale.getDefault()
                        ).format(Date(reminder))
                    // A negative difference means the reminder time is already past. For example,
                    // a reminder set 60000 ms before now gives -60000, which leads to the red text
                    // below.
                    val diff = reminder - System.currentTimeMillis()
                    txtReminder.background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.background_reminder)
                    val tintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.black
                            )
                        )
                    // From API 24, TextViewCompat sets the icon tint. On older versions, only a
                    // view that implements TintableCompoundDrawablesView receives it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        TextViewCompat.setCompoundDrawableTintList(txtReminder, tintList)
                    } else if (txtReminder is TintableCompoundDrawablesView) {
                        (txtReminder as TintableCompoundDrawablesView).setSupportCompoundDrawablesTintList(tintList)
                    }
                    if (diff < 0)
                        txtReminder.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.red
                            )
                        )
                } else {
                    // Only the background is cleared here; the text color and icon tint are left
                    // as they were.
                    txtReminder.background = null
                }
            }
        }
    }
}
