/*
 * Edits preferences through a mutable, unfrozen copy of the current map, which is handed back as
 * the store's new data.
 */
package app.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

suspend fun DataStore<Preferences>.edit(transform: suspend (MutablePreferences) -> Unit): Preferences =
    updateData { preferences ->
        MutablePreferences(preferences.asMap().toMutableMap(), frozen = false).apply {
            transform(this)
        }
    }
