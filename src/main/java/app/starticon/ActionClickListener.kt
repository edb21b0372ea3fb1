/*
 * Carries out one of several UI actions on each click, chosen by kind and applied to the target
 * object it was built with. Each click only casts the target and reads or changes it, keeping no
 * state of its own. A target of the wrong type for its kind throws a class cast exception at click
 * time.
 */
package app.starticon

import android.content.ClipboardManager
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import app.task.list.TaskViewHolder
import app.tasks.ui.RenameDialogNavDirections
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.data.model.Task
import com.vellanex.apps.mytask.ui.fragments.AddUpdateTaskFragmentDialog
import com.vellanex.apps.mytask.ui.fragments.ShortcutFragmentDialog
import com.vellanex.apps.mytask.ui.fragments.TaskFragment

/**
 * The kind picks the action and the type the target is cast to: 0 text field, 2 password
 * toggle, 3 task row, 4 paste, 5 shortcut save, and any other value the task fragment.
 */
class ActionClickListener(
    private val kind: Int,
    private val target: Any,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Refreshing after the clear lets the end icon match the now-empty field.
                val controller = target as TextInputLayout
                val editText = controller.editText
                if (editText != null) {
                    editText.text?.clear()
                    controller.refreshEndIconDrawableState()
                }
            }
            2 -> {
                val controller = target as TextInputLayout
                val editText = controller.editText
                if (editText != null) {
                    val selectionEnd = editText.selectionEnd
                    // Switch between hidden and plain text, keeping the cursor where it was
                    editText.transformationMethod =
                        if (editText.transformationMethod is PasswordTransformationMethod) {
                            null
                        } else {
                            PasswordTransformationMethod.getInstance()
                        }
                    // selectionEnd is negative when the field has no selection, so the cursor is
                    // restored only for a real position.
                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd)
                    }
                    controller.refreshEndIconDrawableState()
                }
            }
            3 -> {
                val holder = target as TaskViewHolder
                // A position of -1 means the holder has no adapter position, and the click then
                // does nothing.
                val position = holder.adapterPosition
                if (position != -1) {
                    val task = holder.adapter.currentList[position]
                    // In selection mode the click is ignored; otherwise it goes to the listener's
                    // long-click handler.
                    if (!TaskFragment.isSelectionMode) {
                        holder.listener.onTaskLongClick(task, position)
                    }
                }
            }
            4 -> {
                val dialog = target as AddUpdateTaskFragmentDialog
                val clipboard = dialog.requireContext().getSystemService("clipboard") as ClipboardManager
                // Only the first clip item is read; with no primary clip, item is null and the
                // click returns early.
                val item = clipboard.primaryClip?.getItemAt(0)
                // With no text on the clipboard the field stays as it is.
                val pasted = item?.text ?: return
                dialog.binding.txtRename.setText(pasted)
            }
            5 -> {
                val dialog = target as ShortcutFragmentDialog
                // A taskId of -1 means a new task is being added; any other id updates
                // dialog.task.
                if (dialog.args.taskId == -1) {
                    val text: CharSequence? = dialog.binding.txtRename.text
                    if (!text.isNullOrEmpty()) {
                        // The default reminder label means no reminder was picked, so a fresh task
                        // is built; otherwise dialog.task must already hold one.
                        if (dialog.binding.txtReminder.text == dialog.getString(R.string.add_date_time)) {
                            val title = dialog.binding.txtRename.text.toString()
                            val important = dialog.binding.cbImpTask.isChecked
                            // The id is 0, and the last argument is the current time in
                            // milliseconds.
                            dialog.task = Task(0, title, false, important, null, -1.0f, null, System.currentTimeMillis())
                        }
                        // The title and the important box may have changed since a reminder was picked.
                        dialog.task!!.title = dialog.binding.txtRename.text.toString()
                        dialog.task!!.isImp = dialog.binding.cbImpTask.isChecked
                        dialog.viewModel.insert(dialog.task!!)
                    }
                } else {
                    val text: CharSequence? = dialog.binding.txtRename.text
                    if (!text.isNullOrEmpty()) {
                        // Editing requires dialog.task to be set; an empty title leaves the task
                        // unchanged.
                        dialog.task!!.title = dialog.binding.txtRename.text.toString()
                        dialog.task!!.isImp = dialog.binding.cbImpTask.isChecked
                        dialog.viewModel.update(dialog.task!!)
                    }
                }
                // Reached on every path, so the dialog closes even when nothing was saved.
                dialog.dismiss()
            }
            else -> {
                // Kind 1 and any unlisted kind land here, so the target must then be a
                // TaskFragment.
                val fragment = target as TaskFragment
                fragment.getNavigator().navigate(RenameDialogNavDirections(-1, null))
            }
        }
    }
}
