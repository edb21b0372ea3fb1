/*
 * Shows a size label as the summary of a list preference: on each change, the chosen value is
 * mapped to a string resource read through the settings fragment.
 */
package app.tasks.ui

import androidx.preference.ListPreference
import androidx.preference.Preference
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.ui.fragments.SettingsFragment
import java.io.Serializable

class ListPreferenceChangeListener(
    private val listPreference: ListPreference,
    private val fragment: SettingsFragment
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // The value arrives as a String and is parsed to an Int. For example, 16 sets the small
        // label, and any value outside 12 to 22 keeps the old summary, yet the change is still
        // accepted.
        listPreference.summary = when ((newValue as String).toInt()) {
            12 -> {
                fragment.getString(R.string.very_small)
            }
            14 -> {
                fragment.getString(R.string.medium_small)
            }
            16 -> {
                fragment.getString(R.string.small)
            }
            18 -> {
                fragment.getString(R.string.medium)
            }
            20 -> {
                fragment.getString(R.string.large)
            }
            22 -> {
                fragment.getString(R.string.huge)
            }
            else -> return true

        }
        return true
    }

}
