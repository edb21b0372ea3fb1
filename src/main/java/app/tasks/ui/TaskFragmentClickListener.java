/*
 * One click listener class serves two TaskFragment buttons, chosen by clickAction. Action 0 opens
 * the rename dialog through the fragment's navigator. Any other value tells the fragment's
 * AppUpdateManager to complete a downloaded update, as AppUpdateListener does with 1.
 */
package app.tasks.ui;

import android.view.View;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.vellanex.apps.mytask.ui.fragments.TaskFragment;

import kotlin.jvm.internal.Intrinsics;

public final class TaskFragmentClickListener implements View.OnClickListener {
    public final int clickAction;
    public final TaskFragment fragment;

    public TaskFragmentClickListener(TaskFragment fragment, int clickAction) {
        this.clickAction = clickAction;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Every value other than 0 falls to the update branch, so a new action needs its own case.
        switch (clickAction) {
            case 0: {
                TaskFragment this$0 = fragment;
                TaskFragment.Companion companion = TaskFragment.Companion;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                RenameDialogNavDirections renameDialogNavDirections = new RenameDialogNavDirections(-1, null);
                this$0.getNavigator().navigate(renameDialogNavDirections);
                break;
            }
            default: {
                TaskFragment this$0 = fragment;
                TaskFragment.Companion companion = TaskFragment.Companion;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                AppUpdateManager appUpdateManager = this$0.appUpdateManager;
                // Throws NullPointerException if appUpdateManager has not been set on the fragment
                // before this click.
                Intrinsics.checkNotNull(appUpdateManager);
                appUpdateManager.completeUpdate();
                break;
            }
        }
    }
}
