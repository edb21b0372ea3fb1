package app.tasks.ui;

import android.content.Context;
import android.widget.Toast;

import com.vellanex.apps.mytask.R;
import com.vellanex.apps.mytask.ui.fragments.TaskFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Deferred action that shows the notify_delete string as a short toast once the delete listeners
 * finish.
 */
public final class DeleteToastAction extends z5.k_2 implements y5.a_2 {
   public final Context context;
   public final TaskFragment taskFragment;

   public DeleteToastAction(ViewComponentManager.FragmentContextWrapper context, TaskFragment taskFragment) {
      super(0);
      this.context = context;
      this.taskFragment = taskFragment;
   }

   @Override
   public final Object m() {
      String message = this.taskFragment.E(R.string.notify_delete);
      z5.j_2.d(message, "getString(R.string.notify_delete)");
      Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
      return p5.i_2.a;
   }
}
