/*
 * Reads and writes the list settings through one Preferences DataStore tied to the Context by a
 * top-level delegate. preferenceFlow maps each stored snapshot to SortPreferences, filling in
 * defaults. Each update method edits one key, and that edit makes preferenceFlow emit again.
 */
package preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.preferences.hideCompletedEdit
import app.preferences.sortOrderEdit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The delegate keeps one DataStore per file name in the process, because two live DataStores on
 * the same file fail when used.
 */
private val Context.userPreferences: DataStore<Preferences> by preferencesDataStore(name = "user_preferences")

/**
 * The list settings (sort order, hide completed, grid layout), kept in one DataStore for the process.
 */
class PreferenceManager(context: Context) {

    fun dataStore(context: Context): DataStore<Preferences> = context.userPreferences

    // Missing keys fall back to BY_DATE, not hidden and list layout; valueOf throws if the stored
    // text names no SortOrder constant.
    val preferenceFlow: Flow<SortPreferences> = dataStore(context).data.map { preferences ->
        SortPreferences(
            SortOrder.valueOf(preferences[SORT_ORDER] ?: SortOrder.BY_DATE.name),
            preferences[HIDE_COMPLETED] ?: false,
            preferences[VIEW_TYPE] ?: false
        )
    }

    /** TaskViewModel's name for [preferenceFlow]. */
    val getSortOrder: Flow<SortPreferences> get() = preferenceFlow

    suspend fun updateSortOrder(sortOrder: SortOrder, context: Context) {
        dataStore(context).edit(sortOrderEdit(sortOrder))
    }

    suspend fun updateHideCompleted(hideCompleted: Boolean, context: Context) {
        dataStore(context).edit(hideCompletedEdit(hideCompleted))
    }

    suspend fun updateViewType(isGrid: Boolean, context: Context) {
        // Writes the key inline, where the other two updates pass edit blocks built elsewhere.
        dataStore(context).edit { it[VIEW_TYPE] = isGrid }
    }

    companion object {
        val SORT_ORDER = stringPreferencesKey("sort_order")
        val HIDE_COMPLETED = booleanPreferencesKey("hide_completed")
        val VIEW_TYPE = booleanPreferencesKey("grid_view")
    }
}
