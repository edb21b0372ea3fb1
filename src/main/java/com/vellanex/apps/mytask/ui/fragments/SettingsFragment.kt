/*
 * Inflates the preference tree from root_preferences and attaches the handlers by key; a key
 * missing from the tree leaves its handler unset instead of failing. One ShareAndThemeHandler
 * serves both the theme list's changes and the share row's clicks. applySelectedValue persists a
 * language next to the companion's selectedValue and restarts the activity.
 */
package com.vellanex.apps.mytask.ui.fragments

import android.content.Context
import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.tasks.ui.FragmentPreferenceHandler
import app.tasks.ui.ListPreferenceChangeListener
import app.tasks.ui.SettingsPreferenceClickListener
import app.tasks.ui.ShareAndThemeHandler
import com.vellanex.apps.mytask.MyTaskApp
import com.vellanex.apps.mytask.R

/**
 * The settings screen. The switches and lists are stored by the preference library in the default
 * shared preferences; the handlers below add what a plain preference cannot do.
 */
class SettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey)
        val shareAndThemeHandler = ShareAndThemeHandler(this)
        findPreference<ListPreference>("theme_key")?.onPreferenceChangeListener = shareAndThemeHandler
        findPreference<ListPreference>("language_key")?.onPreferenceChangeListener =
            FragmentPreferenceHandler(this)
        val fontSizePref = findPreference<ListPreference>("font_size")
        if (fontSizePref != null) {
            val fontSizeListener = ListPreferenceChangeListener(fontSizePref, this)
            fontSizePref.onPreferenceChangeListener = fontSizeListener
            // The summary names the stored size from the start, not only after a change.
            fontSizeListener.onPreferenceChange(fontSizePref, fontSizePref.value)
        }
        findPreference<Preference>("share_key")?.onPreferenceClickListener = shareAndThemeHandler
        // One listener class serves both rows, with kind 1 for the rate row and kind 0 for the
        // feedback row below.
        findPreference<Preference>("rate_key")?.onPreferenceClickListener =
            SettingsPreferenceClickListener(this, 1)
        findPreference<Preference>("feedback_key")?.onPreferenceClickListener =
            SettingsPreferenceClickListener(this, 0)
    }

    /**
     * Stores the chosen language where MyTaskApp.loadLanguage and MainActivity read it ("LANGUAGE":
     * "Language" = the language applied, "selectedLang" = the list value, "-1" for the system's),
     * and recreates the activity so its resources follow.
     */
    fun applySelectedValue(lang: String) {
        // MODE_PRIVATE keeps the file to this app. apply updates the in-memory values at once and
        // writes to disk in the background, so recreate below can run before the disk write ends.
        requireContext().getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE).edit()
            .putString("Language", lang)
            .putString("selectedLang", selectedValue)
            .apply()
        // The in-memory copy is updated too, before the activity is recreated.
        MyTaskApp.language = lang
        requireActivity().recreate()
    }

    /**
     * applySelectedValue stores selectedValue as it stands, so the picked list value must already
     * be in it when that method runs.
     */
    companion object {
        /** The last value picked in the language list ("-1" = the system's language). */
        var selectedValue: String = "-1"

        /** The last night mode picked in the theme list (an AppCompatDelegate MODE_NIGHT_* value). */
        var nightMode: Int = -1
    }
}
