/*
 * Handles the confirm click of a time picker for a task reminder. It merges the picked hour and
 * minute into the given calendar and shows the formatted time on the sub-task screen. It then
 * appends the reminder to the shared list in BootReceiver, saves that whole list as JSON and
 * schedules an exact wake-up alarm that broadcasts to AlarmReceiver. The calendar must already
 * hold the wanted date, since only hour, minute and second are set here; finally the task is given
 * the reminder time and handed to the view model.
 */
package app.task.actions

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.databinding.FragmentSubTaskBinding
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.gson.GsonBuilder
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.data.model.ReminderEntry
import com.vellanex.apps.mytask.data.model.Task
import com.vellanex.apps.mytask.receiver.AlarmReceiver
import com.vellanex.apps.mytask.receiver.BootReceiver
import com.vellanex.apps.mytask.ui.viewmodel.TaskViewModel
import java.text.DateFormat
import java.util.Calendar

class ReminderClickListener(
    private val activity: FragmentActivity,
    private val timePicker: MaterialTimePicker,
    private val task: Task,
    private val binding: FragmentSubTaskBinding,
    private val viewModel: TaskViewModel,
    private val calendar: Calendar
) : View.OnClickListener {
        override fun onClick(v: View?) {
            val hour = timePicker.hour
            val min = timePicker.minute
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, min)
            // Seconds are zeroed so the alarm fires at the start of the picked minute; any
            // milliseconds already in the calendar are left as they are.
            calendar.set(Calendar.SECOND, 0)
            val timeSelected = DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM,
                DateFormat.SHORT
            ).format(calendar.time)
            binding.txtReminder.text = timeSelected
            binding.btnCancelReminder.visibility = View.VISIBLE
            val sharedPreferences =
                activity.getSharedPreferences("REMINDER_DATA", Context.MODE_PRIVATE)
            val sharedPreferencesEditor = sharedPreferences.edit()

            // The same "id-isDone" key is put into the intent extra below, so a stored entry and
            // its alarm carry matching identifiers; the whole list is then serialized, not just
            // this entry.
            BootReceiver.reminders.add(
                ReminderEntry(
                    calendar.timeInMillis,
                    task.id.toString() + "-" + task.isDone,
                    task.title
                )
            )
            val json = GsonBuilder().create()
            sharedPreferencesEditor.putString("reminder_data", json.toJson(BootReceiver.reminders))
            // apply() writes the preferences asynchronously, so the alarm is scheduled without
            // waiting for the disk write.
            sharedPreferencesEditor.apply()

            val intent = Intent(activity.baseContext, AlarmReceiver::class.java)
            intent.putExtra("task", task.id.toString() + "-" + task.isDone)
            intent.putExtra("TASK_TITLE", task.title)
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            val millis = calendar.timeInMillis

            // The task id as request code keys the PendingIntent per task, so scheduling again for
            // the same task matches the same PendingIntent and setExact replaces the earlier
            // alarm; FLAG_IMMUTABLE exists only from API 23, so older versions pass 0.
            val pendingIntent = PendingIntent.getBroadcast(
                activity.baseContext,
                task.id,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.FLAG_IMMUTABLE
                } else {
                    0
                }
            )

            val alarmManager: AlarmManager =
                activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, millis, pendingIntent)
            // Negative when the picked time has already passed: with the calendar on today,
            // picking 08:00 at 10:00 gives an endtime of -7,200,000 ms and the red colour.
            val endtime = (millis - System.currentTimeMillis())
            if (endtime < 0) {
                binding.txtReminder.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.red
                    )
                )
            } else {
                // A coming time after an overdue one: the colour the screen shows it in when opened.
                binding.txtReminder.setTextColor(ContextCompat.getColor(activity, R.color.grey))
            }
            binding.layoutReminder.background =
                ContextCompat.getDrawable(
                    activity.baseContext,
                    R.drawable.background_reminder
                )
            binding.txtReminder.isSelected = true
            binding.imgReminder.setColorFilter(Color.BLACK)
            // The task keeps the same millis as the alarm and the saved entry before it is passed
            // to onUndoDeleteClick.
            task.reminder = calendar.timeInMillis
            viewModel.onUndoDeleteClick(task)
        }
    }
