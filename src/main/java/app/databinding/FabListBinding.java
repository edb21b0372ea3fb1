/*
 * Binds the fragment_task layout. inflate creates it, attaches it to a parent if asked, and passes
 * it to bind. bind finds six required children one after another and throws on the first one that
 * is absent. The result exposes two floating action buttons, an empty-state text, a progress bar,
 * a RecyclerView and a message text. Of the two constructors, only the seven-argument one sets the
 * ConstraintLayout root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vellanex.apps.mytask.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FabListBinding implements ViewBinding {
    public final TextView emptyText;
    public final TextView messageText;
    public final FloatingActionButton primaryFab;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    /**
     * Not final: the six-argument constructor leaves it null, and the seven-argument one sets it
     * after chaining to that constructor.
     */
    public ConstraintLayout root;
    public final FloatingActionButton secondaryFab;

    public FabListBinding(FloatingActionButton primaryFab2, TextView emptyText2, FloatingActionButton secondaryFab2, ProgressBar progressBar2, RecyclerView recyclerView2, TextView messageText2) {
        this.primaryFab = primaryFab2;
        this.emptyText = emptyText2;
        this.secondaryFab = secondaryFab2;
        this.progressBar = progressBar2;
        this.recyclerView = recyclerView2;
        this.messageText = messageText2;
    }

    public FabListBinding(ConstraintLayout rootView, FloatingActionButton primaryFab2, TextView emptyText2, FloatingActionButton secondaryFab2, ProgressBar progressBar2, RecyclerView recyclerView2, TextView messageText2) {
        this(primaryFab2, emptyText2, secondaryFab2, progressBar2, recyclerView2, messageText2);
        this.root = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns null for an object built by the six-argument constructor whose root was never
        // assigned.
        return root;
    }

    /**
     * Binds the views of fragment_task: primaryFab = btn_add_task, emptyText = btn_create_new_task,
     * secondaryFab = btn_voice_task, progressBar = progress_bar, recyclerView = task_recycler_view,
     * messageText = txt_task_progress.
     */
    public static FabListBinding bind(View rootView) {
        // id follows the view under test, so if progress_bar is missing the chain falls through
        // with id equal to R.id.progress_bar and the exception names that resource. On success the
        // root is cast to ConstraintLayout, so any other root type throws ClassCastException.
        int id = R.id.btn_add_task;
        FloatingActionButton primaryFab2 = ViewBindings.findChildViewById(rootView, id);
        if (primaryFab2 != null) {
            id = R.id.btn_create_new_task;
            TextView emptyText2 = ViewBindings.findChildViewById(rootView, id);
            if (emptyText2 != null) {
                id = R.id.btn_voice_task;
                FloatingActionButton secondaryFab2 = ViewBindings.findChildViewById(rootView, id);
                if (secondaryFab2 != null) {
                    id = R.id.progress_bar;
                    ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
                    if (progressBar2 != null) {
                        id = R.id.task_recycler_view;
                        RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
                        if (recyclerView2 != null) {
                            id = R.id.txt_task_progress;
                            TextView messageText2 = ViewBindings.findChildViewById(rootView, id);
                            if (messageText2 != null) {
                                return new FabListBinding((ConstraintLayout) rootView, primaryFab2, emptyText2, secondaryFab2, progressBar2, recyclerView2, messageText2);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static FabListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach set to false lets the parent make the root's layout
        // params without adding it. addView then attaches it only when asked, and bind runs either
        // way. With attachToParent true, parent must be non-null.
        View root2 = inflater.inflate(R.layout.fragment_task, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }
}
