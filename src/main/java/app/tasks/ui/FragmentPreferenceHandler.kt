package app.tasks.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.speech.RecognizerIntent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.preference.Preference
import app.task.actions.InsertSubTaskCoroutine
import app.task.actions.ReminderHelper
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.data.model.SubTask
import com.vellanex.apps.mytask.data.model.Task
import com.vellanex.apps.mytask.ui.fragments.SettingsFragment
import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment
import com.vellanex.apps.mytask.ui.fragments.TaskFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One handler serves two hosts. The activity result needs a TaskFragment or SubTaskFragment and the preference
 * callbacks need a SettingsFragment. Any other host throws ClassCastException.
 */
class FragmentPreferenceHandler(
    private val fragment: Fragment
) : ActivityResultCallback<ActivityResult>, Preference.OnPreferenceClickListener,
    Preference.OnPreferenceChangeListener {
    override fun onActivityResult(result: ActivityResult) {
        // The sub-task screen's speech result becomes a sub-task of the shown task, saved the way
        // TaskClickHandler saves a typed one.
        if (fragment is SubTaskFragment) {
            if (result.resultCode == Activity.RESULT_OK) {
                val results = result.data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                val viewModel = fragment.subTaskViewModel
                val subTask = SubTask(fragment.args.id, results!![0], false, false, 0, System.currentTimeMillis())
                viewModel.viewModelScope.launch(Dispatchers.IO) { InsertSubTaskCoroutine(viewModel, subTask)() }
            }
            return
        }
        val taskFragment = fragment as TaskFragment
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            // Both the intent data and the results list are asserted non-null, and an empty list
            // fails at index 0. Only the first recognizer candidate is used.
            val results = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            val taskData = Task(0, results!![0], false)
            // Created now, as on the other add paths.
            taskData.date = System.currentTimeMillis()
            taskFragment.taskViewModel.insert(taskData)
        }
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        val context = (fragment as SettingsFragment).requireContext()
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.market_string))))
        } catch (e: ActivityNotFoundException) {
            // No handler for the store link, fall back to the developer page
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.market_developer_string))))
            } catch (e2: Exception) {
                ToastUtils.showShortToast(context, context.getString(R.string.error_no_app_found))
            }
        } catch (e: Exception) {
            // Any other failure on the first launch gets a generic message, not the no-app one.
            ToastUtils.showShortToast(context, context.getString(R.string.error_something_went_wrong))
        }
        // Returning true marks the click as handled.
        return true
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val settingsFragment = fragment as SettingsFragment
        // newValue must be a String. "-1" is replaced by ReminderHelper.getDefaultLanguage() when
        // applied, but selectedValue itself keeps "-1".
        SettingsFragment.selectedValue = newValue as String
        if (SettingsFragment.selectedValue == "-1") settingsFragment.applySelectedValue(ReminderHelper.getDefaultLanguage()) else settingsFragment.applySelectedValue(
            SettingsFragment.selectedValue
        )
        return true
    }
}
