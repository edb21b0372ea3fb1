/*
 * A Kotlin-style no-argument function object that, when invoked, shows a short toast saying the
 * user cancelled the operation and returns Unit; the text is looked up through the fragment and
 * shown in the stored context.
 */
package app.tasks.ui;

import android.content.Context;
import android.widget.Toast;

import com.vellanex.apps.mytask.R;
import com.vellanex.apps.mytask.ui.fragments.TaskFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CancelledToastAction extends Lambda implements Function0 {
   public final Context context;
   public final TaskFragment taskFragment;

   public CancelledToastAction(ViewComponentManager.FragmentContextWrapper context, TaskFragment taskFragment) {
      super(0);
      this.context = context;
      this.taskFragment = taskFragment;
   }

   @Override
   public final Object invoke() {
      // getString resolves through the fragment, so the fragment must be attached when invoke runs
      // or the lookup throws.
      String message = this.taskFragment.getString(R.string.user_cancelled_the_operation);
      Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.user_cancelled_the_operation)");
      Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
      return Unit.INSTANCE;
   }
}
