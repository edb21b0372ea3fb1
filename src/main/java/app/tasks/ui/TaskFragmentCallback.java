/*
 * Implements m5.f_2 with an a() method that only reads TaskFragment.Companion and does nothing
 * else.
 */
package app.tasks.ui;

import com.vellanex.apps.mytask.ui.fragments.TaskFragment;

public final class TaskFragmentCallback implements m5.f_2 {
    @Override
    public final void a() {
        TaskFragment.Companion companion = TaskFragment.Companion;
    }
}
