/*
 * Handles two buttons on the sub-task screen, chosen by clickId, by reaching into the
 * SubTaskFragment it is given for its arguments, binding, task and view models. The rename path
 * navigates with the task's id through the fragment's lazily built navigator. The other path asks
 * SubTaskViewModel to cancel the reminder, then resets the reminder views as soon as that call
 * returns.
 */
package app.tasks.ui

import android.view.View
import androidx.core.content.ContextCompat
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment

/**
 * clickId 0 opens the rename dialog. Any other value cancels the reminder and greys out its views.
 */
class TaskButtonClickListener(
    private val fragment: SubTaskFragment,
    private val clickId: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Only 0 is special: every other clickId, not just one particular value, runs the cancel
        // path.
        when (clickId) {
            0 -> {
                fragment.let { f ->
                    val taskId = f.args.id
                    // Reading value initializes the lazy navigator on the first click.
                    f.navControllerLazy.value.navigate(
                        ActionSubTaskToRenameDialog(
                            taskId, null, -1
                        )
                    )
                }
            }

            else -> {
                fragment.let { f ->
                    val taskId = f.args.id
                    // The task and the reminder text view go to the view model together with the
                    // TaskViewModel, so cancelReminder gets everything it needs from this one
                    // call.
                    val task = f.task
                    val txtReminder = f.binding.txtReminder
                    // Cancels the reminder before resetting views. The reset matches what
                    // reminderHandlingCoroutine shows for a task with no reminder.
                    f.subTaskViewModel.cancelReminder(
                        f.requireActivity(),
                        taskId, task, txtReminder, f.taskViewModel
                    )
                    // Reminder removed: hide the cancel button and grey out the reminder views
                    f.binding.btnCancelReminder.visibility = View.GONE
                    f.binding.layoutReminder.background = null
                    // Disabled and grey, unlike the black icon and selected text used while a
                    // reminder is set.
                    txtReminder.isEnabled = false
                    txtReminder.setTextColor(
                        ContextCompat.getColor(
                            f.requireContext(),
                            R.color.grey
                        )
                    )
                    f.binding.imgReminder.setColorFilter(
                        ContextCompat.getColor(
                            f.requireContext(),
                            R.color.grey
                        )
                    )
                }
            }
        }
    }
}
