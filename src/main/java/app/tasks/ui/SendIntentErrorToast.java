package app.tasks.ui;

import android.content.Context;
import android.content.IntentSender;
import android.widget.Toast;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Deferred action that shows the send failure's message as a short toast.
 */
public final class SendIntentErrorToast extends z5.k_2 implements y5.a_2 {
   public final Context context;
   public final IntentSender.SendIntentException exception;

   public SendIntentErrorToast(ViewComponentManager.FragmentContextWrapper context, IntentSender.SendIntentException exception) {
      super(0);
      this.context = context;
      this.exception = exception;
   }

   @Override
   public final Object m() {
      // String.valueOf turns a null message into the text "null".
      Toast.makeText(this.context, String.valueOf(this.exception.getMessage()), Toast.LENGTH_SHORT).show();
      return p5.i_2.a;
   }
}
