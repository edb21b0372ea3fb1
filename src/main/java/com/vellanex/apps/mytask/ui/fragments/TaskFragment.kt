/*
 * Drives the main task list. onViewCreated builds a new adapter and layout manager for each view,
 * observes TaskViewModel's flows for the rows, the progress and the sort order, and wires the
 * swipe helper, buttons, menu and the reminder handed back by the edit dialog. Selection lives in
 * the companion's static flags, which the adapter reads, so every change to them is followed by a
 * title update or a full rebind. The action-mode callback turns those flags into delete or
 * select-all actions, and the in-app update runs from checkForAppUpdate to onActivityResult under
 * UPDATE_REQUEST_CODE.
 */
package com.vellanex.apps.mytask.ui.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.databinding.FabListBinding
import app.starticon.ActionClickListener
import app.task.list.TaskClickHandler
import app.tasks.ui.AppUpdateListener
import app.tasks.ui.CancelledToastAction
import app.tasks.ui.DeleteAllClickListener
import app.tasks.ui.FragmentPreferenceHandler
import app.tasks.ui.RenameDialogNavDirections
import app.tasks.ui.SendIntentErrorToast
import app.tasks.ui.SubTaskNavDirections
import app.tasks.ui.TaskFragmentClickListener
import app.tasks.ui.TaskMenuProvider
import app.tasks.ui.TaskObserver
import app.tasks.ui.SubTaskObserver
import app.tasks.ui.TaskSwipeCallback
import app.tasks.ui.taskEventCollectorCoroutine
import app.ui.adapters.TaskAdapter
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.data.model.Task
import com.vellanex.apps.mytask.ui.MainActivity
import com.vellanex.apps.mytask.ui.viewmodel.TaskViewModel
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ViewComponentManager
import delegate.viewBinding
import kotlinx.coroutines.launch

/**
 * The start screen: the task list with its progress, the add and voice buttons, the app menu,
 * swipes, multi-selection with an action mode, and the in-app update.
 */
@AndroidEntryPoint
class TaskFragment : Hilt_TaskFragment(R.layout.fragment_task), TaskAdapter.TaskListener {
    val taskViewModel: TaskViewModel by viewModels()
    val binding: FabListBinding by viewBinding(FabListBinding::bind)
    /**
     * Assigned in onViewCreated with a fresh adapter for each view, so reading it before the first
     * view exists throws.
     */
    lateinit var taskAdapter: TaskAdapter
    /**
     * Non-null exactly while the contextual bar is shown: set in onPositionClicked and cleared in
     * onDestroyActionMode.
     */
    @JvmField var actionMode: ActionMode? = null
    /**
     * Kept across view recreations; checkForAppUpdate creates it only the first time.
     */
    @JvmField var appUpdateManager: AppUpdateManager? = null
    /** The row whose edit dialog is open; the reminder it sends back ("rem_key") goes there. */
    @JvmField var selectedPosition = -1
    var searchView: SearchView? = null
    var hasLoaded = false
    /** Speech recognition for a new task (TaskClickHandler kind 3); the first result is saved. */
    @JvmField val activityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        FragmentPreferenceHandler(this)
    )
    /**
     * Resolved on first use, which must come after the fragment is in a navigation host; the same
     * controller is reused afterwards.
     */
    private val navController by lazy { findNavController() }
    /**
     * Held so that onDestroyView unregisters the very instance checkForAppUpdate registered.
     */
    private var appUpdateListener: AppUpdateListener? = null
    /** The saved hide-completed choice: the list then holds only some of the tasks. */
    private var hidingCompleted = false

    fun getNavigator(): NavController = navController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pref = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // The voice button is shown unless the preference turns it off.
        binding.secondaryFab.isVisible = pref.getBoolean("show_voice_task_button", true)
        // Tied to the view lifecycle: the menu items appear only while the view is resumed and go
        // away with it.
        requireActivity().addMenuProvider(
            TaskMenuProvider(this),
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )

        taskAdapter = TaskAdapter(this)
        // A new view starts without a selection: an action mode does not outlive its activity
        // (rotation), and the shared flags would keep the rows in selection mode without it.
        setSelectionMode(false)
        binding.recyclerView.apply {
            // The static useGridLayout survives view recreation, so a rotated screen starts with
            // the last layout; grid means two vertical columns.
            layoutManager = if (useGridLayout) {
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            } else {
                LinearLayoutManager(requireContext())
            }
            adapter = taskAdapter
            setHasFixedSize(true)
        }
        ItemTouchHelper(TaskSwipeCallback(this)).attachToRecyclerView(binding.recyclerView)

        val tasks = taskViewModel.tasksFlow.asLiveData()
        // Tied to viewLifecycleOwner, so lists are delivered only while the view is started and
        // stop when it is destroyed.
        tasks.observe(viewLifecycleOwner) { taskAdapter.submitList(it) }
        // The "done of total" text and bar count every task, the completed ones too while they are hidden.
        taskViewModel.allTasksFlow.asLiveData().observe(viewLifecycleOwner, TaskObserver(0, this))
        // The saved grid flag picks the layout, and the menu's switch changes it while shown.
        viewLifecycleOwner.lifecycleScope.launch {
            // This collection runs until the view is destroyed, not only while it is started.
            // hidingCompleted feeds the delete decision, and applyLayout returns early when
            // nothing changed.
            taskViewModel.sortOrderFlow.collect { hidingCompleted = it.hideCompleted; applyLayout(it.isGrid) }
        }
        // The edit dialog hands a picked reminder back through this entry's saved state. The
        // value stays there, so a new view (back from another screen) must not apply it again to
        // the row an earlier edit had picked.
        selectedPosition = -1
        getNavigator().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Long>("rem_key")
            ?.observe(viewLifecycleOwner, SubTaskObserver(1, this))

        binding.primaryFab.setOnClickListener(ActionClickListener(6, this))
        binding.emptyText.setOnClickListener(TaskFragmentClickListener(this, 0))
        binding.secondaryFab.setOnClickListener(TaskClickHandler(3, this))

        // repeatOnLifecycle cancels the collector when the view stops and launches a new one when
        // it starts again, so events are handled only while the screen is visible.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                taskEventCollectorCoroutine(this@TaskFragment)
            }
        }
        // Runs for every new view: the manager is reused but a new listener is registered, the
        // previous one having been removed in onDestroyView.
        checkForAppUpdate()
    }

    override fun onResume() {
        super.onResume()
        // Text shared into the app opens the add dialog once, filled with that text.
        val text = MainActivity.sharedText
        if (text != null) {
            // Cleared before navigating, so the resume after the dialog closes finds null and does
            // not open it again.
            MainActivity.sharedText = null
            // The id argument is -1 here, where onTaskLongClick passes an existing task's id.
            getNavigator().navigate(RenameDialogNavDirections(-1, text))
        }
    }

    override fun onPause() {
        super.onPause()
        // The query listener is removed so search text does not reach this fragment while it is
        // paused.
        searchView?.setOnQueryTextListener(null)
    }

    override fun onDestroyView() {
        // Unregistered with each view, which keeps one registration per view, since
        // checkForAppUpdate adds one each time.
        appUpdateListener?.let { appUpdateManager?.unregisterListener(it) }
        appUpdateListener = null
        super.onDestroyView()
    }

    /**
     * Example: the saved flag says grid, useGridLayout is already true and the manager is a
     * StaggeredGridLayoutManager, so nothing happens; if either one disagrees, both are switched
     * to grid.
     */
    private fun applyLayout(grid: Boolean) {
        val recyclerView = binding.recyclerView
        if (useGridLayout == grid && (recyclerView.layoutManager is StaggeredGridLayoutManager) == grid) {
            return
        }
        useGridLayout = grid
        recyclerView.layoutManager = if (grid) {
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        } else {
            LinearLayoutManager(requireContext())
        }
        // Setting the adapter again makes new holders of the chosen kind.
        recyclerView.adapter = taskAdapter
    }

    /**
     * Registers AppUpdateListener (a downloaded update offers a restart) and starts a flexible
     * update when the store has one.
     */
    private fun checkForAppUpdate() {
        // Reuses the manager from an earlier view when there is one.
        val manager = appUpdateManager ?: AppUpdateManagerFactory.create(requireContext())
        appUpdateManager = manager
        val listener = AppUpdateListener(this)
        appUpdateListener = listener
        manager.registerListener(listener)
        // Runs asynchronously when the store replies; only an available update that allows the
        // flexible type starts a flow.
        manager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) {
                try {
                    // The starter lambda routes the flow through this fragment's
                    // startIntentSenderForResult, so its result arrives in onActivityResult below
                    // with UPDATE_REQUEST_CODE.
                    manager.startUpdateFlowForResult(
                        info,
                        AppUpdateType.FLEXIBLE,
                        { intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options ->
                            @Suppress("DEPRECATION")
                            startIntentSenderForResult(
                                intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options
                            )
                        },
                        UPDATE_REQUEST_CODE
                    )
                } catch (e: IntentSender.SendIntentException) {
                    // The toast is shown only when context is a FragmentContextWrapper; with null
                    // or any other context nothing is shown.
                    val wrapper = context
                    if (wrapper is ViewComponentManager.FragmentContextWrapper) {
                        SendIntentErrorToast(wrapper, e).invoke()
                    }
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // The update flow was left without accepting the update.
        if (requestCode == UPDATE_REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            val wrapper = context
            if (wrapper is ViewComponentManager.FragmentContextWrapper) {
                CancelledToastAction(wrapper, this).invoke()
            }
        }
    }

    /**
     * Long press on a row. The first one turns on selection mode with just this row; later ones
     * toggle the row.
     */
    override fun onPositionClicked(position: Int) {
        // Example with five rows: the first long press on row 2 builds five false flags, then sets
        // flag 2 and a count of 1; a later long press on row 4 makes the count 2.
        if (!isSelectionMode) {
            setSelectionMode(true)
            selectedItems!![position] = true
            selectedCount = 1
        } else {
            toggleSelected(position)
        }
        // The action mode is started only once. Later selections only refresh its title.
        if (actionMode == null) {
            // The non-null assertion throws if the activity does not start the mode.
            actionMode = (activity as AppCompatActivity)
                .startSupportActionMode(actionModeCallback)!!
        }
        updateActionModeTitle()
    }

    /** A row tap: in selection mode it toggles the row, otherwise it opens the task's sub-tasks. */
    override fun onTaskClick(task: Task, position: Int) {
        // In selection mode a tap never navigates; it changes only the row's flag, the count and
        // the title.
        if (isSelectionMode) {
            toggleSelected(position)
            updateActionModeTitle()
        } else {
            // The sub-task screen receives the id, title and done state of the tapped task.
            getNavigator().navigate(SubTaskNavDirections(task.id, task.title, task.isDone))
        }
    }

    /** The row's button: a finished task asks to be deleted, an open one opens the edit dialog. */
    override fun onTaskLongClick(task: Task, position: Int) {
        if (task.isDone) {
            taskViewModel.showDeleteDialog(requireContext(), task)
        } else {
            selectedPosition = position
            getNavigator().navigate(RenameDialogNavDirections(task.id, task.title))
        }
    }

    override fun onTaskChecked(task: Task, isDone: Boolean) {
        taskViewModel.onTaskCheckedChanged(task, isDone)
    }

    /**
     * Example: with rows 0 and 3 selected (count 2), toggling 3 clears it and leaves a count of 1,
     * while toggling 5 sets it and makes the count 3. Selecting never sets isAllSelected, even
     * when every row ends up selected.
     */
    private fun toggleSelected(position: Int) {
        if (selectedItems!![position]) {
            selectedCount -= 1
            selectedItems!![position] = false
            // Not every row is selected any more: rebinding rows must keep this one unselected.
            isAllSelected = false
        } else {
            selectedCount += 1
            selectedItems!![position] = true
        }
    }

    /**
     * For example, 2 selected rows out of 5 pass 2 and 5 to the task_selected string.
     */
    private fun updateActionModeTitle() {
        // The title shows the selected count over the total row count.
        actionMode?.title = getString(R.string.task_selected, selectedCount, taskAdapter.itemCount)
    }

    /**
     * Turning selection off resets isAllSelected and rebinds every row, since the rows read the
     * static flags; the old selectedItems array stays until the next selection replaces it.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setSelectionMode(selection: Boolean) {
        val pref = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // During selection the voice and add buttons are hidden whatever the preference says.
        binding.secondaryFab.isVisible =
            !selection && pref.getBoolean("show_voice_task_button", true)
        binding.primaryFab.isVisible = !selection
        isSelectionMode = selection
        // A row added after selection starts lies beyond this array, and the whole array is
        // replaced each time selection starts again.
        if (selection) {
            // One flag per row, sized to the list at the moment selection starts.
            selectedItems = Array(taskAdapter.currentList.size) { false }
        } else {
            isAllSelected = false
            taskAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Shared by every action mode this fragment starts, and it reads and writes the same static
     * selection flags.
     */
    private val actionModeCallback: ActionMode.Callback = object : ActionMode.Callback {
        @SuppressLint("NotifyDataSetChanged")
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            when (item?.itemId) {
                // With a nonzero count, the dialog also needs a non-empty selectedItems, which is
                // empty only when the list was empty as selection began.
                R.id.action_delete -> {
                    // With nothing selected, only a toast is shown and no dialog appears.
                    if (selectedCount == 0) {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.please_select_task), Toast.LENGTH_SHORT
                        ).show()
                    } else if (selectedItems!!.isNotEmpty()) {
                        // True when every task is selected: every row, and no search or hidden
                        // completed tasks keep some out of the list. DeleteAllClickListener then
                        // deletes all tasks; otherwise only the selected rows go.
                        val all = selectedCount == taskAdapter.currentList.size && !hidingCompleted &&
                            taskViewModel.searchQueryState.value.isNullOrEmpty()
                        // Example: five tasks, all five selected, no hidden completed ones and an
                        // empty query give all = true; the same five with the query milk give
                        // false.
                        AlertDialog.Builder(requireContext())
                            .setTitle(getString(R.string.confirm_deletion))
                            .setMessage(getString(R.string.delete_all_task))
                            .setNegativeButton(getString(R.string.cancel), null)
                            .setPositiveButton(
                                getString(R.string.delete),
                                DeleteAllClickListener(this@TaskFragment, all)
                            ).show()
                    }
                    // Returning true marks the click as handled, whether or not a dialog opened.
                    return true
                }
                R.id.action_selectAll -> {
                    // Select-all works as a toggle; the icon and isAllSelected record the way it
                    // last went.
                    val count = taskAdapter.currentList.size
                    // The first press selects every current row and the next clears them all,
                    // whatever single rows were toggled in between.
                    if (!isAllSelected) {
                        item.setIcon(R.drawable.ic_select_all_on)
                        for (i in 0 until count) {
                            selectedItems!![i] = true
                        }
                        selectedCount = count
                        isAllSelected = true
                    } else {
                        item.setIcon(R.drawable.ic_select_all)
                        for (i in 0 until count) {
                            selectedItems!![i] = false
                        }
                        selectedCount = 0
                        isAllSelected = false
                    }
                    updateActionModeTitle()
                    // Every row is rebound so the new flags show at once.
                    taskAdapter.notifyDataSetChanged()
                    return true
                }
            }
            // Other menu items are left unhandled.
            return false
        }

        // Closing the action bar leaves selection mode and redraws the rows.
        override fun onDestroyActionMode(mode: ActionMode?) {
            setSelectionMode(false)
            actionMode = null
        }

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            // The action_menu items fill the contextual bar, and returning true lets the mode
            // start.
            MenuInflater(requireContext()).inflate(R.menu.action_menu, menu)
            return true
        }

        // Returning false: the menu needs no update when the mode is invalidated.
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false
    }

    /**
     * Selection and layout state shared with the adapter, the row listeners and the sub-task
     * screen.
     */
    companion object {
        /**
         * The same code is passed to startUpdateFlowForResult and checked in onActivityResult, so
         * the two must stay equal.
         */
        private const val UPDATE_REQUEST_CODE = 117

        /**
         * Static, so these outlive both the view and the fragment; onViewCreated turns selection
         * mode off for each new view.
         */
        @JvmField var isSelectionMode = false
        @JvmField var isAllSelected = false
        /**
         * Null until the first selection starts.
         */
        @JvmField var selectedItems: Array<Boolean>? = null
        /**
         * Changed together with selectedItems by every toggle and by select-all.
         */
        @JvmField var selectedCount = 0
        @JvmField var useGridLayout = false
    }
}
