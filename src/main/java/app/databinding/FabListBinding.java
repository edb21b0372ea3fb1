package app.databinding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import x1.ViewBinding;

/**
 * Holds views that were already found elsewhere. The constructor does no null checks, so every
 * argument must be a view that was actually found.
 */
public final class FabListBinding implements ViewBinding {
    public final TextView emptyText;
    public final TextView messageText;
    public final FloatingActionButton primaryFab;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final FloatingActionButton secondaryFab;

    public FabListBinding(FloatingActionButton primaryFab2, TextView emptyText2, FloatingActionButton secondaryFab2, ProgressBar progressBar2, RecyclerView recyclerView2, TextView messageText2) {
        this.primaryFab = primaryFab2;
        this.emptyText = emptyText2;
        this.secondaryFab = secondaryFab2;
        this.progressBar = progressBar2;
        this.recyclerView = recyclerView2;
        this.messageText = messageText2;
    }
}
