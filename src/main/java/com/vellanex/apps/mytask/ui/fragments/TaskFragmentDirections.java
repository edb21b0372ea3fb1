/*
 * Builds NavDirections for two navigation actions from the task list. Each wraps only an action
 * id, so the destination receives an empty argument bundle.
 */
package com.vellanex.apps.mytask.ui.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.vellanex.apps.mytask.R;

/**
 * Navigation actions from the task list that carry no arguments.
 */
public final class TaskFragmentDirections {
    /**
     * Holds only static factories, so no instance is ever made.
     */
    private TaskFragmentDirections() {
    }

    public static NavDirections actionTaskFragmentToSettingsFragment() {
        return new ActionOnlyNavDirections(R.id.action_taskFragment_to_settingsFragment);
    }

    public static NavDirections actionGlobalDeleteAllCompletedDialogFragment() {
        return new ActionOnlyNavDirections(R.id.action_global_deleteAllCompletedDialogFragment);
    }
}
