/*
 * Builds and handles the sub-task screen's options menu: search, a hide-completed toggle, share,
 * sorting and delete-all-completed. On creation it restores any pending search query from the view
 * model, attaches a listener that writes each text change back to searchQuery, and reads the
 * stored hide-completed preference once to set the check mark. Item selections forward to
 * view-model calls, some launched in the view model's scope. Share builds a numbered text list
 * from the adapter's current items.
 */
package app.tasks.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.vellanex.apps.mytask.R
import preferences.SortOrder
import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SubTaskMenuProvider(private val fragment: SubTaskFragment) : MenuProvider {
    override fun onPrepareMenu(menu: Menu) {}

    override fun onMenuClosed(menu: Menu) {}
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.app_menu, menu)
        val searchItem = menu.findItem(R.id.action_search)
        // The SearchView is stored on the fragment; this cast throws if the item's action view is
        // some other type.
        fragment.searchView = searchItem.actionView as SearchView
        val pendingQuery = fragment.subTaskViewModel.searchQuery.value
        if (pendingQuery != null && pendingQuery.isNotEmpty()) {
            searchItem.expandActionView()
            // The query is set before the listener is attached below, so restoring it does not
            // write back into the view model; false means it is not submitted.
            fragment.searchView?.setQuery(pendingQuery, false)
        }
        fragment.searchView?.setOnQueryTextListener(SearchQueryListener(fragment))
        fragment.searchView?.queryHint = fragment.getString(R.string.search_subtask)
        val itemView = menu.findItem(R.id.itemView)
        itemView.isVisible = false

        val shareItem = menu.findItem(R.id.setting)
        // The item with id setting is retitled here, and its selection below runs the share
        // action.
        shareItem.title = fragment.getString(R.string.share)
        // first() reads the preference a single time, so the check mark reflects the current value
        // and does not follow later changes.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            val menuItem = menu.findItem(R.id.showTask)
            menuItem.isChecked =
                fragment.subTaskViewModel.preferences.first().hideCompleted
        }
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.delete_all_completed_task -> {
                fragment.subTaskViewModel.viewModelScope.launch {
                    fragment.subTaskViewModel.onDeleteAllCompletedClick()
                }
                return true
            }
            R.id.showTask -> {
                // The check mark is flipped by hand, and the new value and context are captured
                // before launching so the coroutine does not read the item later.
                item.isChecked = !item.isChecked
                val isChecked = item.isChecked
                val context = fragment.requireContext()
                fragment.subTaskViewModel.viewModelScope.launch {
                    fragment.subTaskViewModel.hideCompleted(
                        isChecked, context
                    )
                }
                return true
            }
            R.id.setting -> {
                val context = fragment.requireContext()
                val task = fragment.task
                val itemCount = fragment.subTaskAdapter.currentList.size
                // For example, a task titled Shop with items Milk and Eggs gives "Shop :", then
                // "\n1. Milk", then "\n2. Eggs".
                var shareText = StringBuilder()
                    .append(task.title).append(" :").toString()
                for (i in 0 until itemCount) {
                    val data = fragment.subTaskAdapter.currentList[i]
                    shareText = StringBuilder(shareText).append("\n${i + 1}. ")
                        .append(data.subTitle).toString()
                }
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                if (shareText.isNotEmpty()) {
                    intent.putExtra(Intent.EXTRA_TEXT, shareText)
                    intent.type = "text/plain"
                }

                // If no app can handle the send intent, the view model reports the error instead
                // of the exception escaping.
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    fragment.subTaskViewModel.showShareError(context)
                }
                return true
            }
            R.id.sortByDate -> {
                // Sorting calls syncTask directly with the chosen order rather than launching a
                // coroutine.
                fragment.subTaskViewModel.syncTask(
                    SortOrder.BY_DATE,
                    fragment.requireContext()
                )
                return true
            }
            R.id.sortByName -> {
                fragment.subTaskViewModel.syncTask(
                    SortOrder.BY_NAME,
                    fragment.requireContext()
                )
                return true
            }
            else -> return false
        }
    }

    private class SearchQueryListener(private val fragment: SubTaskFragment) :
        SearchView.OnQueryTextListener {
        override fun onQueryTextChange(newText: String?): Boolean {
            // A null text is stored as an empty string, and each keystroke updates the view
            // model's query.
            val query = newText ?: ""
            fragment.subTaskViewModel.searchQuery.value = query
            return true
        }

        override fun onQueryTextSubmit(query: String?): Boolean {
            // Submit is consumed with no extra work, since the query already changes on every
            // edit.
            return true
        }
    }
}
