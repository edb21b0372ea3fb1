/*
 * Wraps another preference store, passing reads straight through and freezing each updated
 * preferences object once the caller's transform returns.
 */
package app.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow

class DelegatingPreferenceStore(
    private val delegate: DataStore<Preferences>,
) : DataStore<Preferences> {

    override val data: Flow<Preferences>
        get() = delegate.data

    /**
     * The transform must return a MutablePreferences; otherwise the cast throws and the update
     * fails.
     */
    override suspend fun updateData(transform: suspend (Preferences) -> Preferences): Preferences =
        delegate.updateData { preferences ->
            transform(preferences).apply {
                (this as MutablePreferences).frozen.set(true)
            }
        }
}
