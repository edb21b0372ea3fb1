package app.preferences

import androidx.datastore.preferences.core.MutablePreferences
import preferences.PreferenceManager
import preferences.SortOrder

/** The DataStore edit that stores the sort order. */
fun sortOrderEdit(sortOrder: SortOrder): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[PreferenceManager.SORT_ORDER] = sortOrder.name
}

/** The DataStore edit that stores whether completed items are hidden. */
fun hideCompletedEdit(hideCompleted: Boolean): suspend (MutablePreferences) -> Unit = { preferences ->
    preferences[PreferenceManager.HIDE_COMPLETED] = hideCompleted
}
