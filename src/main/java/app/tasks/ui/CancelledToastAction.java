package app.tasks.ui;

import android.content.Context;
import android.widget.Toast;

import com.vellanex.apps.mytask.R;
import com.vellanex.apps.mytask.ui.fragments.TaskFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Deferred action that shows the user_cancelled_the_operation string as a short toast.
 */
public final class CancelledToastAction extends z5.k_2 implements y5.a_2 {
   public final Context context;
   public final TaskFragment taskFragment;

   public CancelledToastAction(ViewComponentManager.FragmentContextWrapper context, TaskFragment taskFragment) {
      super(0);
      this.context = context;
      this.taskFragment = taskFragment;
   }

   @Override
   public final Object m() {
      // The text is resolved through the fragment, while the toast uses the context passed in.
      String message = this.taskFragment.E(R.string.user_cancelled_the_operation);
      z5.j_2.d(message, "getString(R.string.user_cancelled_the_operation)");
      Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
      return p5.i_2.a;
   }
}
