/*
 * A no-argument function object that shows a short toast with the message of a stored
 * IntentSender.SendIntentException and returns Unit.
 */
package app.tasks.ui;

import android.content.Context;
import android.content.IntentSender;
import android.widget.Toast;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SendIntentErrorToast extends Lambda implements Function0 {
   public final Context context;
   public final IntentSender.SendIntentException exception;

   public SendIntentErrorToast(ViewComponentManager.FragmentContextWrapper context, IntentSender.SendIntentException exception) {
      super(0);
      this.context = context;
      this.exception = exception;
   }

   @Override
   public final Object invoke() {
      // String.valueOf turns a null message into the text "null" rather than failing.
      Toast.makeText(this.context, String.valueOf(this.exception.getMessage()), Toast.LENGTH_SHORT).show();
      return Unit.INSTANCE;
   }
}
