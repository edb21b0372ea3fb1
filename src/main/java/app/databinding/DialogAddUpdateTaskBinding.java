/*
 * Inflates the dialog_add_update_task layout and holds its child views as fields, so callers need
 * not look each one up. inflate checks seven required ids in a fixed order and throws
 * NullPointerException naming the first one missing. When all are found, six views go to the
 * constructor, which fetches txtImp itself; getRoot returns the ConstraintLayout root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vellanex.apps.mytask.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogAddUpdateTaskBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView btnCopy;
    public final ImageView btnPaste;
    public final TextView btnSave;
    public final CheckBox cbImpTask;
    public final TextView txtImp;
    public final TextView txtReminder;
    public final EditText txtRename;

    public static DialogAddUpdateTaskBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the view is not attached and layout params on the layout's root
        // are not applied; the root must be a ConstraintLayout or the cast below throws
        // ClassCastException.
        View root2 = inflater.inflate(R.layout.dialog_add_update_task, null, false);
        // i is set before each lookup, so a failed check leaves the chain with i at that view's
        // id; if btn_paste is absent, the message ends with the full resource name for btn_paste.
        int i = R.id.btn_copy;
        TextView btnCopy2 = ViewBindings.findChildViewById(root2, R.id.btn_copy);
        if (btnCopy2 != null) {
            i = R.id.btn_paste;
            ImageView btnPaste2 = ViewBindings.findChildViewById(root2, R.id.btn_paste);
            if (btnPaste2 != null) {
                i = R.id.btn_save;
                TextView btnSave2 = ViewBindings.findChildViewById(root2, R.id.btn_save);
                if (btnSave2 != null) {
                    i = R.id.cb_imp_task;
                    CheckBox cbImpTask2 = ViewBindings.findChildViewById(root2, R.id.cb_imp_task);
                    if (cbImpTask2 != null) {
                        i = R.id.txt_imp;
                        TextView txtImp = ViewBindings.findChildViewById(root2, R.id.txt_imp);
                        if (txtImp != null) {
                            i = R.id.txt_reminder;
                            TextView txtReminder2 = ViewBindings.findChildViewById(root2, R.id.txt_reminder);
                            if (txtReminder2 != null) {
                                i = R.id.txt_rename;
                                EditText txtRename2 = ViewBindings.findChildViewById(root2, R.id.txt_rename);
                                if (txtRename2 != null) {
                                    return new DialogAddUpdateTaskBinding((ConstraintLayout) root2, btnCopy2, btnPaste2, btnSave2, cbImpTask2, txtReminder2, txtRename2);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root2.getResources().getResourceName(i)));
    }

    /**
     * Stores the passed views without checking them; if a caller passes a root that lacks txt_imp,
     * txtImp is left null instead of an exception being thrown.
     */
    public DialogAddUpdateTaskBinding(ConstraintLayout rootView, TextView btnCopy2, ImageView btnPaste2, TextView btnSave2, CheckBox cbImpTask2, TextView txtReminder2, EditText txtRename2) {
        this.root = rootView;
        this.btnCopy = btnCopy2;
        this.btnPaste = btnPaste2;
        this.btnSave = btnSave2;
        this.cbImpTask = cbImpTask2;
        // txt_imp (checked present by inflate) is looked up again here for its field.
        this.txtImp = ViewBindings.findChildViewById(rootView, R.id.txt_imp);
        this.txtReminder = txtReminder2;
        this.txtRename = txtRename2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
