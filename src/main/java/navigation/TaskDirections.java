/*
 * Carries one int argument to the delete-completed dialog and rebuilds the argument bundle on each
 * request.
 */
package navigation;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.vellanex.apps.mytask.R;

/**
 * Navigation action from the sub-task screen to the dialog that deletes that task's completed
 * sub-tasks. The task id travels under "taskID", the key DeleteAllCompletedDialogArgs reads.
 */
public final class TaskDirections implements NavDirections {
    public final int taskId;

    public TaskDirections(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public int getActionId() {
        return R.id.action_subTaskFragment_to_deleteAllCompletedDialogFragment2;
    }

    @Override
    public Bundle getArguments() {
        // A fresh Bundle on each call, so a caller that changes it leaves this object and later
        // calls unaffected.
        Bundle bundle = new Bundle();
        bundle.putInt("taskID", taskId);
        return bundle;
    }

    public int getTaskId() {
        return taskId;
    }
}
