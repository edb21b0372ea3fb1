package app.tasks.ui;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.vellanex.apps.mytask.R;
import com.vellanex.apps.mytask.ui.fragments.TaskFragment;

public final class AppUpdateListener implements g4.a_2 {
    public final TaskFragment fragment;

    public AppUpdateListener(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object p0) {
        TaskFragment fragment = this.fragment;
        InstallState state = (InstallState)p0;
        TaskFragment.Companion companion = TaskFragment.Companion;
        z5.j_2.e(fragment, "this$0");
        z5.j_2.e(state, "state");
        // install status 11: the update has been downloaded
        if (state.c() == 11) {
            // -2 keeps the snackbar shown until it is dismissed or its action is used.
            Snackbar snackbar = Snackbar.i(null, fragment.k0(), fragment.E(R.string.new_app_ready), -2);
            // Action 1 routes to the update branch of TaskFragmentClickListener.
            snackbar.j(fragment.E(R.string.restart), new TaskFragmentClickListener(fragment, 1));
            snackbar.k();
        }
    }
}
