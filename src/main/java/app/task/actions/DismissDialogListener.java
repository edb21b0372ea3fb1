/*
 * Closes the dialog on any button press; the which argument is ignored entirely.
 */
package app.task.actions;

import android.content.DialogInterface;

/**
 * Dialog listener for discarding dialog
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
