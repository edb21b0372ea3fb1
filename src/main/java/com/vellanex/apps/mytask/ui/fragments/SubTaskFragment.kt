/*
 * Shows the sub-tasks of the task whose id comes from the navigation arguments, and keeps that
 * task's progress, done flag and text summary in step with them. onViewCreated binds the layout,
 * feeds the adapter from the view model, draws the progress from all sub-tasks and wires the
 * click, swipe, menu and reminder helpers, which each get this fragment. Multi-selection state
 * lives in companion fields that onItemSelected, onItemLongClick, setSelectionMode and the
 * action-mode callback all read and write. The task is saved when the fragment pauses or stops,
 * but only once it has been loaded.
 */
package com.vellanex.apps.mytask.ui.fragments

import app.ui.adapters.SubTaskAdapter
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.data.model.SubTask
import com.vellanex.apps.mytask.data.model.Task
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel
import com.vellanex.apps.mytask.ui.viewmodel.TaskViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.FragmentSubTaskBinding
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.tasks.ui.CheckedChangeHandler
import app.tasks.ui.FragmentPreferenceHandler
import app.tasks.ui.ActionSubTaskToRenameDialog
import app.tasks.ui.SubTaskDeleteClickListener as DeleteAllListener
import app.tasks.ui.SubTaskFragmentArgs
import app.tasks.ui.SubTaskMenuProvider
import app.tasks.ui.SubTaskObserver
import app.tasks.ui.SubTaskSwipeCallback
import app.tasks.ui.TaskButtonClickListener
import app.tasks.ui.SubTaskClickListener as TaskViewClickListener
import app.task.list.TaskClickHandler
import app.task.actions.ReminderHelper
import app.tasks.ui.reminderHandlingCoroutine
import app.tasks.ui.subTaskEventCollector
import java.util.Calendar

@AndroidEntryPoint
class SubTaskFragment : Hilt_SubTaskFragment(R.layout.fragment_subtask),
    SubTaskAdapter.SubTaskListener {
    @JvmField var actionMode: ActionMode? = null
    lateinit var task: Task
    val taskViewModel: TaskViewModel by viewModels()
    val subTaskViewModel: SubTaskViewModel by viewModels()
    val args: SubTaskFragmentArgs by navArgs()
    /**
     * findNavController runs only on first use, after the view exists. The Lazy itself is a public
     * field, and navController reads through it.
     */
    @JvmField val navControllerLazy = lazy { findNavController() }
    private val navController by navControllerLazy
    var searchView: SearchView? = null
    lateinit var binding: FragmentSubTaskBinding
    lateinit var subTaskAdapter: SubTaskAdapter
    @JvmField val calendar: Calendar = Calendar.getInstance()
    /**
     * This is a field initializer because registerForActivityResult must be called before the
     * fragment is started.
     */
    @JvmField val speechLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        FragmentPreferenceHandler(this)
    )

    override fun onPause() {
        super.onPause()
        // A full bar means every sub-task is done. The task is then marked done and saved before
        // the screen leaves.
        if (::task.isInitialized && binding.progressBar.progress == 100) {
            binding.cbTaskCompleted.isChecked = true
            task.isDone = true
            taskViewModel.update(task)
        }
        // The search view can outlive this view, so its query listener is dropped here.
        searchView?.setOnQueryTextListener(null)
    }

    override fun onStop() {
        super.onStop()
        // Left before the task has loaded: nothing of it has changed, so nothing is saved.
        if (!::task.isInitialized) return
        // The progress and the list are those of all the task's sub-tasks (allSubTasks, which keeps
        // the completed ones while they are hidden); a task without any is saved as -1, so no
        // progress is kept apart from a real 0.
        val subTasks = subTaskViewModel.allSubTasks.value.orEmpty()
        // The bar's whole percentage becomes the float, e.g. 75 gives 75f.
        val p: Float = if (subTasks.isNotEmpty()) {
            binding.progressBar.progress.toFloat()
        } else {
            -1f
        }
        task.progress = p
        // Numbered list of sub-task titles, one per line
        var i = 0
        // The first entry is built outside the loop. With no sub-tasks it is "1. ", which is later
        // turned into null. With sub-tasks "A" and "B" the loop gives "1. A\n2. B".
        var list2 = if (subTasks.isNotEmpty()) {
            "${i + 1}. ${subTasks[i].subTitle}"
        } else {
            (i + 1).toString() + ". "
        }
        val count = subTasks.size
        i++
        while (i < count) {
            list2 = "$list2\n${i + 1}. ${subTasks[i].subTitle}"
            i++
        }
        // One sub-task with an empty title also yields "1. ", so it is stored as null too.
        task.subTaskList = if (list2 == "1. ") null else list2
        taskViewModel.update(task)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding2 = FragmentSubTaskBinding.bind(view)
        binding = binding2
        val pref = PreferenceManager.getDefaultSharedPreferences(requireContext())
        binding.btnVoiceTask.isVisible = pref.getBoolean("show_voice_task_button", true)
        requireActivity().addMenuProvider(
            SubTaskMenuProvider(this),
            viewLifecycleOwner
        )

        // The first sort-order value chooses a two-column staggered grid or a single list. It also
        // writes TaskFragment's shared grid flag.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            TaskFragment.useGridLayout = taskViewModel.sortOrderFlow.first().isGrid
            binding.subTaskRecyclerView.layoutManager =
                if (TaskFragment.useGridLayout) StaggeredGridLayoutManager(
                    2,
                    StaggeredGridLayoutManager.VERTICAL
                )
                else
                    LinearLayoutManager(requireContext())
        }
        subTaskViewModel.taskId.value = args.id
        // The adapter must exist before setSelectionMode below, which calls notifyDataSetChanged
        // on it.
        subTaskAdapter = SubTaskAdapter(this)
        // A selection left by an earlier view of this screen has lost its action bar with it.
        setSelectionMode(false)
        // ReminderHelper is set up before the reminder coroutine below is launched.
        ReminderHelper.init(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            reminderHandlingCoroutine(this@SubTaskFragment)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            subTaskEventCollector(this@SubTaskFragment)
        }
        binding.subTaskRecyclerView.apply {
            adapter = subTaskAdapter
            setHasFixedSize(true)
        }
        // Swipes on rows go to SubTaskSwipeCallback, which gets this fragment.
        val helper = ItemTouchHelper(SubTaskSwipeCallback(this))
        helper.attachToRecyclerView(binding.subTaskRecyclerView)
        subTaskViewModel.subTasks.observe(viewLifecycleOwner, SubTaskObserver(0, this))
        // allSubTasks keeps the completed sub-tasks even while the list hides them, so the bar and
        // the "done of total" text count the whole task. They are set again after each list
        // change, because SubTaskObserver counts only the rows shown.
        var allSubTasks = emptyList<SubTask>()
        // Take 3 done out of 4: 3f / 4 * 100 = 75. Take 1 of 3: 33.3 becomes 33. With no
        // sub-tasks, 0f / 0 is NaN, and toInt gives 0.
        val showProgress = {
            val doneCount = allSubTasks.count { it.isDone }
            binding.progressBar.progress = (doneCount.toFloat() / allSubTasks.size * 100).toInt()
            binding.txtTaskProgress.text =
                getString(R.string.subtask_progress, doneCount, allSubTasks.size)
        }
        subTaskViewModel.allSubTasks.observe(viewLifecycleOwner) { allSubTasks = it; showProgress() }
        subTaskViewModel.subTasks.observe(viewLifecycleOwner) { showProgress() }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // The adapter's rows, and the currentList that selection indexes into, come from
            // subTaskFlow, not from the LiveData above.
            subTaskViewModel.subTaskFlow.collect { subTasks ->
                subTaskAdapter.submitList(subTasks)
            }
        }
        binding.btnCreateNewTask.setOnClickListener(TaskViewClickListener(this, 0))
        binding.btnAddTask.setOnClickListener(TaskButtonClickListener(this, 0))
        binding.btnVoiceTask.setOnClickListener(TaskClickHandler(2, this))
        binding.layoutReminder.setOnClickListener(TaskViewClickListener(this, 1))
        binding.btnCancelReminder.setOnClickListener(TaskButtonClickListener(this, 1))
        binding.cbTaskCompleted.setOnCheckedChangeListener(CheckedChangeHandler(3, this))
    }

    /**
     * Tapping a completed sub-task asks to delete it. Tapping an open one goes to the rename
     * dialog with the task id, the title and the sub-task id.
     */
    override fun onItemClick(task: SubTask) {
        if (task.isDone) {
            subTaskViewModel.showDeleteDialog(requireContext(), task)
        } else {
            val direction = ActionSubTaskToRenameDialog(
                args.id,
                task.subTitle, task.sId
            )
            navController.navigate(direction)
        }
    }

    /**
     * Reached only through onPositionDeleted. The first call enters selection mode, which gives a
     * new all-false array of the list's size, marks this row and sets the count to 1. Later calls
     * toggle the row.
     */
    private fun onItemSelected(position: Int) {
        if (!selectionMode) {
            setSelectionMode(true)
            selectedItems!![position] = true
            selectedCount = 1
        } else {
            if (selectedItems!![position]) {
                selectedCount -= 1
                selectedItems!![position] = false
                // Not every row is selected any more: rebinding rows must keep this one unselected.
                allSelected = false
            } else {
                selectedCount += 1
                selectedItems!![position] = true
            }
        }
        // The action bar is started once per selection. onDestroyActionMode clears it, so the next
        // selection starts a new one.
        if (actionMode == null) {
            actionMode = (activity as AppCompatActivity)
                .startSupportActionMode(actionModeCallback)!!
        }
        // The title shows "selected of total", e.g. 2 of 5 rows.
        actionMode!!.title = getString(
            R.string.task_selected,
            selectedCount,
            subTaskAdapter.itemCount
        )
    }

    /**
     * In selection mode this toggles like onItemSelected but starts no action bar. It relies on
     * the one onItemSelected already started. Outside selection mode it opens the rename dialog.
     */
    override fun onItemLongClick(task: SubTask, position: Int) {
        if (selectionMode) {
            if (selectedItems!![position]) {
                selectedCount -= 1
                selectedItems!![position] = false
                allSelected = false
            } else {
                selectedCount += 1
                selectedItems!![position] = true
            }
            actionMode!!.title = getString(
                R.string.task_selected,
                selectedCount,
                subTaskAdapter.itemCount
            )
        } else {
            val direction = ActionSubTaskToRenameDialog(
                args.id,
                task.subTitle, task.sId
            )
            navController.navigate(direction)
        }
    }

    override fun onItemChecked(task: SubTask, checked: Boolean) {
        subTaskViewModel.onSubTaskCheckedChanged(task, checked)
    }

    override fun onPositionDeleted(position: Int) {
        onItemSelected(position)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectionMode(selection: Boolean) {
        val pref = PreferenceManager.getDefaultSharedPreferences(requireContext())
        binding.btnVoiceTask.isVisible =
            !selection && pref.getBoolean("show_voice_task_button", true)
        binding.btnAddTask.isVisible = !selection
        selectionMode = selection
        if (selection) {
            selectedItems = Array(subTaskAdapter.currentList.size) { false }
        } else {
            // On leaving selection every row is rebound so none keeps its selected look. The array
            // itself is kept until the next selection.
            allSelected = false
            subTaskAdapter.notifyDataSetChanged()
        }
    }

    private val actionModeCallback: ActionMode.Callback = object : ActionMode.Callback {
        @SuppressLint("NotifyDataSetChanged")
        override fun onActionItemClicked(
            mode: ActionMode?,
            item: MenuItem?
        ): Boolean {
            when (item?.itemId) {
                R.id.action_delete -> {
                    // With nothing selected, only a toast is shown and the bar stays open.
                    if (selectedCount == 0) {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.please_select_task), Toast.LENGTH_SHORT
                        ).show()
                    } else if (selectedItems!!.isNotEmpty()) {
                        // True when every row is selected. It is passed on to the delete listener.
                        // As on the task list, only when no search or hidden completed ones keep
                        // some sub-tasks out of the list.
                        val all = selectedCount == subTaskAdapter.currentList.size &&
                            subTaskViewModel.searchQuery.value.isNullOrEmpty() &&
                            subTaskViewModel.allSubTasks.value?.size == selectedCount
                        AlertDialog.Builder(requireContext())
                            .setTitle(getString(R.string.confirm_deletion))
                            .setMessage(getString(R.string.delete_all_task))
                            .setNegativeButton(getString(R.string.cancel), null)
                            .setPositiveButton(
                                getString(R.string.delete),
                                DeleteAllListener(this@SubTaskFragment, all)
                            ).show()
                    }
                    return true
                }
                R.id.action_selectAll -> {
                    // Select-all is a toggle. It swaps its icon, marks or clears every row of the
                    // current list and sets the count to match.
                    if (!allSelected) {
                        item.setIcon(R.drawable.ic_select_all_on)
                        for (i in 0 until subTaskAdapter.currentList.size) {
                            selectedItems!![i] = true
                        }
                        selectedCount = subTaskAdapter.currentList.size
                        allSelected = true
                    } else {
                        item.setIcon(R.drawable.ic_select_all)
                        for (i in 0 until subTaskAdapter.currentList.size) {
                            selectedItems!![i] = false
                        }
                        selectedCount = 0
                        allSelected = false
                    }
                    actionMode!!.title = getString(
                        R.string.task_selected,
                        selectedCount,
                        subTaskAdapter.itemCount
                    )
                    // Every row is rebound, because each one may have changed state.
                    subTaskAdapter.notifyDataSetChanged()
                    return true
                }
            }
            // Returning false lets other handlers take any other item.
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
            // Selection mode ends first, and the field is then cleared so a later selection starts
            // a fresh action bar.
            setSelectionMode(false)
            actionMode = null
        }

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            val inflater = MenuInflater(requireContext())
            inflater.inflate(R.menu.action_menu, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            // False reports that the menu was not changed.
            return false
        }
    }

    /**
     * These are static, so one selection state is shared by every instance and by the helper
     * classes. It outlives the view, which is why onViewCreated resets it.
     */
    companion object {
        @JvmField var selectionMode = false
        @JvmField var selectedCount = 0
        @JvmField var selectedItems: Array<Boolean>? = null
        @JvmField var allSelected = false
    }
}
