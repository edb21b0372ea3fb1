/*
 * Zero-argument Kotlin function object that, when invoked, pops a short toast with the
 * cancel-reminder text.
 */
package app.task.actions;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.vellanex.apps.mytask.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CancelReminderAction extends Lambda implements Function0 {
    public final Context context;
    public final FragmentActivity activity;

    public CancelReminderAction(Context context, FragmentActivity activity) {
        // Arity 0 matches Function0, which the Kotlin runtime reports for this lambda.
        super(0);
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Context context = this.context;
        // Text comes from activity resources while the toast is bound to context; the two may be
        // different objects.
        String string = activity.getString(R.string.cancel_reminder);
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }

}
