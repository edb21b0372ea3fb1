/*
 * Fills the sub-task screen's reminder area from the stored task. It loads the task by the
 * fragment's argument id into the fragment's task field and copies the completed flag from the
 * arguments. If a reminder is set, it shows the formatted reminder with a cancel button; otherwise
 * it clears the background and hides the button.
 */
package app.tasks.ui

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal suspend fun reminderHandlingCoroutine(receiver: SubTaskFragment) {
    with(receiver) {
        task = taskViewModel.getTaskById(args.id)
        val reminderTime = task.reminder
        binding.cbTaskCompleted.isChecked = args.completed
        var flag = false
        if (reminderTime != null) {
            val currentTime = System.currentTimeMillis()
            // This is negative once the reminder has passed. For example, a reminder 60000 ms
            // before now gives -60000, which turns the text red below.
            val timeToReminder = reminderTime - currentTime
            val reminderDate = SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.getDefault())
                .format(Date(reminderTime))
            binding.txtReminder.text = reminderDate
            binding.txtReminder.isSelected = true
            binding.imgReminder.setColorFilter(Color.BLACK)
            binding.layoutReminder.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.background_reminder
            )
            // A reminder in the past is shown in red
            if (timeToReminder < 0) {
                binding.txtReminder.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.red
                    )
                )
            }
            // The flag records that a reminder exists and alone decides whether the cancel button
            // shows.
            flag = true
        } else {
            binding.layoutReminder.background = null
        }
        binding.btnCancelReminder.visibility =
            if (flag) View.VISIBLE else View.GONE
    }
}
