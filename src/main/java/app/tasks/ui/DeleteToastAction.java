/*
 * A no-argument function object that, when invoked, shows a short toast with the notify_delete
 * text and returns Unit; the text is resolved through the fragment and displayed in the stored
 * context.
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

public final class DeleteToastAction extends Lambda implements Function0 {
   public final Context context;
   public final TaskFragment taskFragment;

   public DeleteToastAction(ViewComponentManager.FragmentContextWrapper context, TaskFragment taskFragment) {
      super(0);
      this.context = context;
      this.taskFragment = taskFragment;
   }

   @Override
   public final Object invoke() {
      // Resolving the string through the fragment requires it to be attached when invoke runs,
      // else getString throws.
      String message = this.taskFragment.getString(R.string.notify_delete);
      Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.notify_delete)");
      Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
      return Unit.INSTANCE;
   }
}
