/*
 * Click listener that closes its dialog for any button, since which is never examined.
 */
package app.task.actions;

import android.content.DialogInterface;

/**
 * Dismisses the dialog when clicked
 */
public final class CloseDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
