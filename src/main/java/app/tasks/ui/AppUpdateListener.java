/*
 * Reacts to install-state updates for TaskFragment. Once the state reports a finished download, it
 * shows a snackbar that stays until dismissed. The snackbar's restart action is a
 * TaskFragmentClickListener with action 1, which calls completeUpdate.
 */
package app.tasks.ui;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.vellanex.apps.mytask.R;
import com.vellanex.apps.mytask.ui.fragments.TaskFragment;

import kotlin.jvm.internal.Intrinsics;

public final class AppUpdateListener implements InstallStateUpdatedListener {
    public final TaskFragment fragment;

    public AppUpdateListener(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStateUpdate(InstallState p0) {
        TaskFragment fragment = this.fragment;
        InstallState state = (InstallState)p0;
        TaskFragment.Companion companion = TaskFragment.Companion;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Both checks throw NullPointerException on null, before the status is read.
        Intrinsics.checkNotNullParameter(state, "state");
        // install status 11: the update has been downloaded
        if (state.installStatus() == 11) {
            // -2 is Snackbar.LENGTH_INDEFINITE, so the message stays until the action is used or
            // the snackbar is dismissed.
            Snackbar snackbar = Snackbar.make(fragment.requireView(), fragment.getString(R.string.new_app_ready), -2);
            snackbar.setAction(fragment.getString(R.string.restart), new TaskFragmentClickListener(fragment, 1));
            snackbar.show();
        }
    }
}
