/*
 * Holds typed, non-null references to the views of the fragment_subtask layout, so the fragment
 * and its observers reach them without repeated lookups. inflate() creates the layout, optionally
 * attaches it to parent, then hands it to bind(). bind() looks up each required child by id in a
 * fixed order and throws on the first one it cannot find. The root must be a ConstraintLayout,
 * since bind() casts it, and once built every field is final.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vellanex.apps.mytask.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the sub-task screen (fragment_subtask). The reminder row is layoutReminder
 * (layout_reminder) holding imgReminder, txtReminder and btnCancelReminder.
 */
public final class FragmentSubTaskBinding implements ViewBinding {
    /**
     * The same view getRoot() returns, which is the view passed to bind().
     */
    public final ConstraintLayout root;
    public final FloatingActionButton btnAddTask;
    public final ImageView btnCancelReminder;
    public final TextView btnCreateNewTask;
    public final FloatingActionButton btnVoiceTask;
    public final CheckBox cbTaskCompleted;
    public final ImageView imgReminder;
    public final LinearLayout layoutReminder;
    public final ProgressBar progressBar;
    public final RecyclerView subTaskRecyclerView;
    public final TextView txtReminder;
    public final TextView txtTaskProgress;

    /**
     * Takes views that were already found and does not check them, so bind() is the path that
     * rejects missing ones.
     */
    public FragmentSubTaskBinding(ConstraintLayout rootView, FloatingActionButton btnAddTask2, ImageView btnCancelReminder2, TextView btnCreateNewTask2, FloatingActionButton btnVoiceTask2, CheckBox cbTaskCompleted2, ImageView imgReminder2, LinearLayout layoutReminder2, ProgressBar progressBar2, RecyclerView subTaskRecyclerView2, TextView txtReminder2, TextView txtTaskProgress2) {
        this.root = rootView;
        this.btnAddTask = btnAddTask2;
        this.btnCancelReminder = btnCancelReminder2;
        this.btnCreateNewTask = btnCreateNewTask2;
        this.btnVoiceTask = btnVoiceTask2;
        this.cbTaskCompleted = cbTaskCompleted2;
        this.imgReminder = imgReminder2;
        this.layoutReminder = layoutReminder2;
        this.progressBar = progressBar2;
        this.subTaskRecyclerView = subTaskRecyclerView2;
        this.txtReminder = txtReminder2;
        this.txtTaskProgress = txtTaskProgress2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static FragmentSubTaskBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is passed parent with attach set to false, so layout params are still made
        // for parent while this method decides about attaching; when attachToParent is true,
        // parent must be non-null or addView throws NullPointerException.
        View root2 = inflater.inflate(R.layout.fragment_subtask, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        // The new root goes through the same checks as any view passed to bind() directly.
        return bind(root2);
    }

    public static FragmentSubTaskBinding bind(View rootView) {
        // id always holds the ID being looked up, so the exception names the first missing view.
        int id;
        // A labeled block: any break jumps past the return to the throw, so the constructor runs
        // only when all eleven views were found.
        missingId: {
            id = R.id.btn_add_task;
            // The generic return type is taken from the variable, so a view with this id but
            // another class fails with ClassCastException, not with the missing-view message.
            FloatingActionButton btnAddTask2 = ViewBindings.findChildViewById(rootView, id);
            if (btnAddTask2 == null) {
                break missingId;
            }
            id = R.id.btn_cancel_reminder;
            ImageView btnCancelReminder2 = ViewBindings.findChildViewById(rootView, id);
            if (btnCancelReminder2 == null) {
                break missingId;
            }
            id = R.id.btn_create_new_task;
            TextView btnCreateNewTask2 = ViewBindings.findChildViewById(rootView, id);
            if (btnCreateNewTask2 == null) {
                break missingId;
            }
            id = R.id.btn_voice_task;
            FloatingActionButton btnVoiceTask2 = ViewBindings.findChildViewById(rootView, id);
            if (btnVoiceTask2 == null) {
                break missingId;
            }
            id = R.id.cb_task_completed;
            CheckBox cbTaskCompleted2 = ViewBindings.findChildViewById(rootView, id);
            if (cbTaskCompleted2 == null) {
                break missingId;
            }
            id = R.id.img_reminder;
            ImageView imgReminder2 = ViewBindings.findChildViewById(rootView, id);
            if (imgReminder2 == null) {
                break missingId;
            }
            id = R.id.layout_reminder;
            // layoutReminder is looked up as its own view, separate from the three reminder views
            // inside it.
            LinearLayout layoutReminder2 = ViewBindings.findChildViewById(rootView, id);
            if (layoutReminder2 == null) {
                break missingId;
            }
            id = R.id.progress_bar;
            ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
            if (progressBar2 == null) {
                break missingId;
            }
            id = R.id.sub_task_recycler_view;
            RecyclerView subTaskRecyclerView2 = ViewBindings.findChildViewById(rootView, id);
            if (subTaskRecyclerView2 == null) {
                break missingId;
            }
            id = R.id.txt_reminder;
            TextView txtReminder2 = ViewBindings.findChildViewById(rootView, id);
            if (txtReminder2 == null) {
                break missingId;
            }
            id = R.id.txt_task_progress;
            TextView txtTaskProgress2 = ViewBindings.findChildViewById(rootView, id);
            if (txtTaskProgress2 == null) {
                break missingId;
            }
            // The cast needs rootView to be a ConstraintLayout; any other root throws
            // ClassCastException, even after every child lookup succeeded.
            return new FragmentSubTaskBinding((ConstraintLayout) rootView, btnAddTask2, btnCancelReminder2, btnCreateNewTask2, btnVoiceTask2, cbTaskCompleted2, imgReminder2, layoutReminder2, progressBar2, subTaskRecyclerView2, txtReminder2, txtTaskProgress2);
        }
        // getResourceName turns the int id into its package:type/name form for the message; an id
        // with no name makes that call throw Resources.NotFoundException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
