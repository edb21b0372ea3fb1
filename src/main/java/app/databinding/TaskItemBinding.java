/*
 * Inflates the task_item layout as one RecyclerView item and holds its views under a
 * MaterialCardView root: delete button, checkbox, two importance icons, a progress bar, and texts
 * for progress, date, reminder, subtasks and title. inflate runs twelve lookups in order and
 * throws NullPointerException naming the first id not found. Two checked views, date_layout and
 * img_calendar, are required but not stored. The ViewGroup overload only casts its parent and
 * forwards to the RecyclerView overload.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.vellanex.apps.mytask.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TaskItemBinding implements ViewBinding {
    public final ImageView btnDelete;
    public final MaterialCheckBox checkbox;
    public final ImageView imgImp;
    public final ImageView imgImp2;
    public final ProgressBar progressBar;
    public final MaterialCardView root;
    public final TextView taskProgress;
    public final TextView txtDate;
    public final TextView txtReminder;
    public final TextView txtSubtask;
    public final TextView txtTitle;

    /**
     * Takes the views in the order inflate found them; no lookups or null checks happen here, so
     * direct callers must pass the intended views themselves.
     */
    public TaskItemBinding(MaterialCardView rootView, ImageView btnDelete2, MaterialCheckBox checkbox2, ImageView imgImp3, ImageView imgImp22, ProgressBar progressBar2, TextView taskProgress2, TextView txtDate2, TextView txtReminder2, TextView txtSubtask2, TextView txtTitle2) {
        this.root = rootView;
        this.btnDelete = btnDelete2;
        this.checkbox = checkbox2;
        this.imgImp = imgImp3;
        this.imgImp2 = imgImp22;
        this.progressBar = progressBar2;
        this.taskProgress = taskProgress2;
        this.txtDate = txtDate2;
        this.txtReminder = txtReminder2;
        this.txtSubtask = txtSubtask2;
        this.txtTitle = txtTitle2;
    }

    @Override
    public MaterialCardView getRoot() {
        return root;
    }

    /**
     * For ListAdapter.onCreateViewHolder(ViewGroup, int), whose parent is the RecyclerView.
     */
    public static TaskItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A parent that is not a RecyclerView throws ClassCastException here; a null parent passes
        // the cast and is forwarded as is.
        return inflate(inflater, (RecyclerView) parent);
    }

    public static TaskItemBinding inflate(LayoutInflater inflater, RecyclerView parent) {
        // The RecyclerView is used only to make layout params for the row. attach stays false
        // because RecyclerView adds item views to itself.
        View root2 = inflater.inflate(R.layout.task_item, parent, false);
        // i is updated before each lookup, so when a check fails the thrown message names that id.
        // For example, a layout without txt_date leaves i at R.id.txt_date, and the message ends
        // in the full resource name for txt_date.
        int i = R.id.btn_delete;
        ImageView btnDelete2 = ViewBindings.findChildViewById(root2, R.id.btn_delete);
        if (btnDelete2 != null) {
            i = R.id.checkbox;
            MaterialCheckBox checkbox2 = ViewBindings.findChildViewById(root2, R.id.checkbox);
            if (checkbox2 != null) {
                i = R.id.date_layout;
                // date_layout and img_calendar must exist even though no field keeps them, so a
                // layout lacking either one fails here with its id in the message.
                if (((MaterialCardView) ViewBindings.findChildViewById(root2, R.id.date_layout)) != null) {
                    i = R.id.img_calendar;
                    if (((ImageView) ViewBindings.findChildViewById(root2, R.id.img_calendar)) != null) {
                        i = R.id.img_imp;
                        ImageView imgImp3 = ViewBindings.findChildViewById(root2, R.id.img_imp);
                        if (imgImp3 != null) {
                            i = R.id.img_imp2;
                            ImageView imgImp22 = ViewBindings.findChildViewById(root2, R.id.img_imp2);
                            if (imgImp22 != null) {
                                i = R.id.progress_bar;
                                ProgressBar progressBar2 = ViewBindings.findChildViewById(root2, R.id.progress_bar);
                                if (progressBar2 != null) {
                                    i = R.id.task_progress;
                                    TextView taskProgress2 = ViewBindings.findChildViewById(root2, R.id.task_progress);
                                    if (taskProgress2 != null) {
                                        i = R.id.txt_date;
                                        TextView txtDate2 = ViewBindings.findChildViewById(root2, R.id.txt_date);
                                        if (txtDate2 != null) {
                                            i = R.id.txt_reminder;
                                            TextView txtReminder2 = ViewBindings.findChildViewById(root2, R.id.txt_reminder);
                                            if (txtReminder2 != null) {
                                                i = R.id.txt_subtask;
                                                TextView txtSubtask2 = ViewBindings.findChildViewById(root2, R.id.txt_subtask);
                                                if (txtSubtask2 != null) {
                                                    i = R.id.txt_title;
                                                    TextView txtTitle2 = ViewBindings.findChildViewById(root2, R.id.txt_title);
                                                    if (txtTitle2 != null) {
                                                        // Reached only when all twelve lookups found a view;
                                                        // the root must be a MaterialCardView or the cast
                                                        // throws ClassCastException.
                                                        return new TaskItemBinding((MaterialCardView) root2, btnDelete2, checkbox2, imgImp3, imgImp22, progressBar2, taskProgress2, txtDate2, txtReminder2, txtSubtask2, txtTitle2);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed check, with i still holding that check's id, which
        // getResourceName turns into the full name shown.
        throw new NullPointerException("Missing required view with ID: ".concat(root2.getResources().getResourceName(i)));
    }
}
