/*
 * Saves the chosen SortOrder into the preference DataStore taken from the view model's
 * preferenceManager; edit suspends until the change built by sortOrderEdit is written.
 */
package app.task.actions

import android.content.Context
import androidx.datastore.preferences.core.edit
import preferences.SortOrder
import app.preferences.sortOrderEdit
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel

class SortOrderSelectedCoroutine(
    private val viewModel: SubTaskViewModel,
    private val sortOption: SortOrder,
    private val context: Context
) {
    suspend operator fun invoke() {
        viewModel.preferenceManager.dataStore(context).edit(sortOrderEdit(sortOption))
    }
}
