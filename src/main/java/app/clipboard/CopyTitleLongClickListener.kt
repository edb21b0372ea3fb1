/*
 * Copies the toolbar title to the system clipboard as plain text on a long click, then runs
 * CopyFeedbackTask with the same text; the activity's nav controller and binding are read fresh on
 * each click.
 */
package app.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.vellanex.apps.mytask.R
import com.vellanex.apps.mytask.ui.MainActivity
import app.tasks.ui.CopyFeedbackTask

class CopyTitleLongClickListener(private val activity: MainActivity) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {

        val navController = activity.navController
        // currentDestination is null when no destination is set yet, so nothing is copied.
        val destination = navController.currentDestination
        // The toolbar title is only copied while the sub-task screen is shown
        if (null != destination && destination.id == R.id.subTaskFragment) {
            val copiedText: String = activity.binding.toolbar.title.toString()
            val clipboardManager: ClipboardManager =
                activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The label is only a description of the clip; copiedText is the content.
            val clipData: ClipData = ClipData.newPlainText("Copied Text", copiedText)
            clipboardManager.setPrimaryClip(clipData)

            val copyFeedbackTask = CopyFeedbackTask(activity, activity, copiedText)
            copyFeedbackTask.invoke()
        }
        // Returning true consumes the long click on every screen, even when nothing was copied.
        return true
    }
}
