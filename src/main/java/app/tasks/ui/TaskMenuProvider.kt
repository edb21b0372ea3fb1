/*
 * Builds the task list's options menu and routes its items to the task view model. onCreateMenu
 * inflates the menu and restores the search text and the states of the toggle items, then wires
 * the search view to a listener that pushes each text change into the view model's search state.
 * onMenuItemSelected handles sorting, deleting completed tasks, hiding completed tasks, switching
 * between list and grid layout, and opening settings. Suspending view-model calls run in the view
 * model's scope. The layout choice is held in TaskFragment.useGridLayout on the class rather than
 * on an instance, and it is read again whenever the menu is created.
 */
package app.tasks.ui

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import preferences.SortOrder
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.ui.fragments.TaskFragment
import com.vellanex.apps.mytask.ui.fragments.TaskFragmentDirections
import com.vellanex.apps.mytask.ui.viewmodel.TaskViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class TaskMenuProvider(private val fragment: TaskFragment) : MenuProvider {
    class SearchQueryListener(private val fragment: TaskFragment) :
        SearchView.OnQueryTextListener {
        /**
         * Returning false leaves submit to the SearchView's default handling, so filtering happens
         * only through text changes.
         */
        override fun onQueryTextSubmit(query: String?): Boolean = false
        override fun onQueryTextChange(query: String?): Boolean {
            // A null query becomes an empty string, so clearing the field resets the search state
            // instead of storing null.
            val searchQuery = query ?: ""
            fragment.getTaskViewModel().searchQueryState.value = searchQuery
            return true
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.sortByName -> {
                fragment.getTaskViewModel()
                    .onSortOrderSelected(SortOrder.BY_NAME, fragment.requireContext())
                return true
            }
            R.id.sortByDate -> {
                fragment.getTaskViewModel()
                    .onSortOrderSelected(SortOrder.BY_DATE, fragment.requireContext())
                return true
            }

            R.id.delete_all_completed_task -> {
                val taskViewModel = fragment.getTaskViewModel()
                // The deletion runs in the view model's scope, so it does not depend on the menu
                // or the fragment's view staying alive.
                taskViewModel.viewModelScope.launch {
                    taskViewModel.onDeleteAllCompletedClick()
                }
                return true
            }

            R.id.showTask -> {
                // The check mark is flipped by hand, and both the new state and the context are
                // read into locals before launching, so the coroutine does not call requireContext
                // later.
                menuItem.isChecked = !menuItem.isChecked
                val taskViewModel = fragment.getTaskViewModel()
                val checked = menuItem.isChecked
                val context = fragment.requireContext()
                taskViewModel.viewModelScope.launch {
                    taskViewModel.onShowTaskChanged(checked, context)
                }
            }
            R.id.itemView -> {
                // Each branch flips the flag and sets the title to the other layout's name, so the
                // item always offers the layout not in use. Reassigning the same adapter makes the
                // RecyclerView recreate its item views.
                if (!TaskFragment.useGridLayout) {
                    menuItem.title = fragment.getString(R.string.list_view)
                    fragment.binding.recyclerView.adapter = fragment.taskAdapter
                    TaskFragment.useGridLayout = true
                } else {
                    menuItem.title = fragment.getString(R.string.grid_view)
                    fragment.binding.recyclerView.adapter = fragment.taskAdapter
                    TaskFragment.useGridLayout = false
                }
                fragment.hasLoaded = true
                val taskViewModel = fragment.getTaskViewModel()
                val useGridLayout = TaskFragment.useGridLayout
                val context = fragment.requireContext()
                taskViewModel.viewModelScope.launch {
                    taskViewModel.onViewTypeChanged(useGridLayout, context)
                }
            }
            R.id.setting -> {
                val action = TaskFragmentDirections.actionTaskFragmentToSettingsFragment()
                fragment.getNavigator().navigate(action)
            }
            else -> return false
        }
        // Every handled branch ends here, including the three that leave the when without their
        // own return.
        return true
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.app_menu, menu)
        val searchItem = menu.findItem(R.id.action_search)
        val searchView = searchItem.actionView as SearchView
        fragment.searchView = searchView
        // A non-empty query already held by the view model reopens the search field with that
        // text; false stops setQuery from submitting it.
        val pendingQueryTxt = fragment.getTaskViewModel().searchQueryState.value
        if (pendingQueryTxt?.isNotEmpty() == true) {
            searchItem.expandActionView()
            fragment.searchView!!.setQuery(pendingQueryTxt, false)
        }
        // The listener is attached only after the restored query is set, so restoring it does not
        // trigger a change callback.
        fragment.searchView!!.setOnQueryTextListener(SearchQueryListener(fragment))
        fragment.searchView!!.setQueryHint(fragment.getString(R.string.search_task))
        // These item states are set inside a coroutine because the hide-completed flag comes from
        // the first value of the sort-order flow, which suspends.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            menu.findItem(R.id.itemView)
                .setTitle(fragment.getString(if (TaskFragment.useGridLayout) R.string.list_view else R.string.grid_view))
            menu.findItem(R.id.showTask).isChecked =
                fragment.getTaskViewModel().sortOrderFlow.first().hideCompleted
        }
    }

    override fun onMenuClosed(menu: Menu) {
    }

    override fun onPrepareMenu(menu: Menu) {
    }
}

/**
 * This file reads the fragment's view model through the getter's name; a Kotlin property's getter
 * cannot be called by name, so this reads the property.
 */
private fun TaskFragment.getTaskViewModel(): TaskViewModel = taskViewModel
