/*
 * Builds the same confirm dialog as the all-tasks version, but its Delete button uses
 * DeleteAllCompletedClickListener2. That listener gets this fragment, and through it both the view
 * model and the navigation arguments.
 */
package com.vellanex.apps.mytask.ui.fragments

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.task.actions.DismissDialogListener
import app.tasks.ui.DeleteAllCompletedClickListener2
import app.tasks.ui.DeleteAllCompletedDialogArgs
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.ui.viewmodel.DeleteAllCompletedViewModel
import com.vellanex.apps.mytask.BaseApplication

/**
 * Asks before deleting the completed sub-tasks of one task (argument "taskID"; the sub-task
 * screen's "delete all completed").
 */
class DeleteAllCompletedDialogFragment2 : DialogFragment() {
    /**
     * Exposed as a Lazy; reading value creates the view model from the application's factory, so
     * it works only once the dialog is attached.
     */
    @JvmField
    val viewModel = viewModels<DeleteAllCompletedViewModel>(factoryProducer = {
        (requireContext().applicationContext as BaseApplication).viewModelFactory
    })

    /**
     * Also a Lazy: the arguments are parsed from the fragment's arguments bundle on the first read
     * of value, which throws IllegalStateException if the fragment has no arguments.
     */
    @JvmField
    val args = navArgs<DeleteAllCompletedDialogArgs>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.confirm_deletion)
            .setMessage(R.string.delete_completed_message)
            .setPositiveButton(R.string.delete, DeleteAllCompletedClickListener2(this))
            .setNegativeButton(R.string.cancel, DismissDialogListener())
            .create()
}
