/*
 * Shows a dialog for adding or updating a task, built on the add/update task layout. When the view
 * is created, it sets how the window reacts to the keyboard and looks up the task for the
 * navigation argument in the background. It also wires the layout's controls. The reminder field
 * and the save button pass the fragment itself to listener objects, so it keeps binding,
 * viewModel, args and task as public fields.
 */
package com.vellanex.apps.mytask.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.vellanex.apps.mytask.data.model.Task
import com.vellanex.apps.mytask.ui.viewmodel.TaskViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.DialogAddUpdateTaskBinding
import kotlinx.coroutines.launch
import app.tasks.ui.ShortcutFragmentDialogArgs
import app.tasks.ui.TaskDialogClickListener
import app.starticon.ActionClickListener

@AndroidEntryPoint
class ShortcutFragmentDialog : Hilt_ShortcutFragmentDialog() {
    lateinit var binding: DialogAddUpdateTaskBinding
    val viewModel: TaskViewModel by viewModels()
    private val navArgs: ShortcutFragmentDialogArgs by navArgs()
    /**
     * Public read-only view of the private navigation arguments delegate.
     */
    val args: ShortcutFragmentDialogArgs get() = navArgs
    /**
     * Stays null until the background lookup finishes, and stays null when taskId is -1.
     */
    var task: Task? = null

    companion object {
        const val DEFAULT_ID = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogAddUpdateTaskBinding.inflate(layoutInflater)
        if (dialog!!.window != null) {
            // Resize mode shrinks the window when the keyboard opens, so the keyboard does not
            // cover the fields.
            dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        // -1 means no task was passed to the dialog
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the view's lifecycle scope, so the lookup is cancelled if the view is
            // destroyed first.
            if (navArgs.taskId != -1) {
                task =
                    viewModel.repository.getTaskById(navArgs.taskId)
            }
        }
        binding.txtRename.requestFocus()
        binding.cbImpTask.setOnCheckedChangeListener { _, b ->
            if (b) {
                binding.txtImp.visibility = View.VISIBLE
            } else {
                // GONE also frees the label's space in the layout.
                binding.txtImp.visibility = View.GONE
            }
        }
        binding.txtReminder.setOnClickListener {
            TaskDialogClickListener(this, 2).onClick(it)
        }

        binding.btnSave.setOnClickListener {
            ActionClickListener(5, this).onClick(it)
        }
        return binding.root
    }
}
