package app.tasks.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.helpers.runTask
import app.task.actions.ReminderHelper
import app.util.textString
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.data.model.Task
import com.vellanex.apps.mytask.ui.fragments.AddUpdateTaskFragmentDialog
import com.vellanex.apps.mytask.ui.fragments.ShortcutFragmentDialog

/**
 * One listener serves three buttons, chosen by mode. Modes 0 and 1 need an
 * AddUpdateTaskFragmentDialog and any other mode needs a ShortcutFragmentDialog; a mismatched
 * fragment throws ClassCastException on click.
 */
class TaskDialogClickListener(private val fragment: BottomSheetDialogFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 0: copy the title, 1: pick a reminder in the task dialog, otherwise: pick a reminder in the shortcut dialog
        when (mode) {
            0 -> {
                val fragment: AddUpdateTaskFragmentDialog = fragment as AddUpdateTaskFragmentDialog
                // An empty title copies nothing and shows no feedback.
                if (fragment.binding.txtRename.textString().isNotEmpty()) {
                    val context = fragment.requireContext()
                    val oldTxt = fragment.binding.txtRename.textString()
                    val clipboard = context.getSystemService(AppCompatActivity.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Copied Text", oldTxt)
                    clipboard.setPrimaryClip(clip)
                    runTask(CopyFeedbackTask(context, context, oldTxt))
                }
            }
            1 -> {
                val fragment: AddUpdateTaskFragmentDialog = fragment as AddUpdateTaskFragmentDialog
                // Without a title the reminder picker is never opened.
                if (!fragment.binding.txtRename.text.isNullOrEmpty()) {
                    // While the reminder label still shows the add_date_time placeholder, a new
                    // Task with id 0 is built from the current title and importance, so
                    // setReminder has a task to attach to. Otherwise the task already held by the
                    // fragment is passed.
                    // A task opened for editing keeps the task loaded for it, so it is not saved as a new row.
                    if (fragment.getArgs().taskId == -1)
                    if (fragment.binding.txtReminder.text == fragment.getString(R.string.add_date_time)) {
                        fragment.task = Task(
                            0,
                            title = fragment.binding.txtRename.textString(),
                            isImp = fragment.binding.cbImpTask.isChecked
                        )
                        // Created now, as on the dialog's other add paths.
                        fragment.task.date = System.currentTimeMillis()
                    }
                    ReminderHelper.setReminder(
                        fragment.requireActivity(),
                        fragment.binding.txtReminder,
                        fragment.task
                    )
                }
            }
            else -> {
                val fragment: ShortcutFragmentDialog = fragment as ShortcutFragmentDialog
                if (!fragment.binding.txtRename.text.isNullOrEmpty()) {
                    if (fragment.binding.txtReminder.text == fragment.getString(R.string.add_date_time)) {
                        // This Task is built positionally: the title, the importance checkbox and
                        // the current time are the only values taken from input.
                        fragment.task = Task(
                            0,
                            fragment.binding.txtRename.textString(),
                            false,
                            fragment.binding.cbImpTask.isChecked,
                            null,
                            -1.0f,
                            null,
                            System.currentTimeMillis()
                        )
                    }
                    ReminderHelper.setReminder(
                        fragment.requireActivity(),
                        fragment.binding.txtReminder,
                        fragment.task
                    )
                }
            }
        }
    }
}
