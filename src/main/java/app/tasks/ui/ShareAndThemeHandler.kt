/*
 * Handles two settings rows. A click opens the system chooser to share a text containing the store
 * link, built from the application id. A change parses the chosen night mode from the preference's
 * string value and stores it in SettingsFragment's shared companion field. It then passes that
 * mode to AppCompatDelegate, and adjusts the system bars only when the value is 2.
 */
package app.tasks.ui

import android.content.Intent
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.WindowInsetsControllerCompat
import androidx.preference.Preference
import com.vellanex.apps.mytask.BuildConfig
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.ui.fragments.SettingsFragment

class ShareAndThemeHandler(
    private val fragment: SettingsFragment
) : Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        val context = fragment.requireContext()
        try {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_app))
                // The text is the play_store_share string with the application id appended
                // directly and two newlines after it, so that string must end where the id
                // belongs.
                putExtra(
                    Intent.EXTRA_TEXT,
                    context.getString(R.string.play_store_share) +
                            BuildConfig.APPLICATION_ID
                            + "\n\n"
                )
            }
            context.startActivity(
                Intent.createChooser(
                    shareIntent,
                    context.getString(R.string.share_by)
                )
            )
        } catch (e: Exception) {
            // Any exception from building or starting the share is reported by a toast instead of
            // escaping the click.
            ToastUtils.showShortToast(context, context.getString(R.string.error_something_went_wrong))
        }
        // Returning true marks the click as handled.
        return true
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // newValue must be a String holding an integer; otherwise the cast or toInt throws.
        SettingsFragment.nightMode = (newValue as String).toInt()

        AppCompatDelegate.setDefaultNightMode(SettingsFragment.nightMode)
        // In dark mode, turn off the light appearance of the status bar and navigation bar
        if (SettingsFragment.nightMode == 2) {
            val window: Window = fragment.requireActivity().window
            val decorView: View = fragment.requireActivity().window.decorView
            WindowInsetsControllerCompat(window, decorView).isAppearanceLightStatusBars = false
            val navWindow: Window = fragment.requireActivity().window
            val navDecorView: View = fragment.requireActivity().window.decorView
            WindowInsetsControllerCompat(navWindow, navDecorView).isAppearanceLightNavigationBars = false
        }

        // Returning true lets the preference save the new value.
        return true
    }

}
