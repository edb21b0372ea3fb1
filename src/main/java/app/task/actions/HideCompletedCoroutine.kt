/*
 * Writes the hide-completed flag into the preference DataStore taken from the view model's
 * preferenceManager; edit suspends until the change built by hideCompletedEdit is written.
 */
package app.task.actions

import android.content.Context
import androidx.datastore.preferences.core.edit
import app.preferences.hideCompletedEdit
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel

class HideCompletedCoroutine(
    private val viewModel: SubTaskViewModel,
    private val isCompleted: Boolean,
    private val context: Context
) {
    suspend operator fun invoke() {
        viewModel.preferenceManager.dataStore(context).edit(hideCompletedEdit(isCompleted))
    }
}
