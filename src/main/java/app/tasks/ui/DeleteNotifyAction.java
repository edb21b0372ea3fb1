/*
 * Shows a short toast with the fragment's delete-notification text in the captured context each
 * time it is invoked, and returns Unit so Kotlin callers can use it as a no-argument function
 * value.
 */
package app.tasks.ui;

import android.content.Context;
import android.widget.Toast;

import com.vellanex.apps.mytask.R;
import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DeleteNotifyAction extends Lambda<Unit> implements Function0<Unit> {

    public final Context context;
    public final SubTaskFragment fragment;

    public DeleteNotifyAction(ViewComponentManager.FragmentContextWrapper context, SubTaskFragment fragment) {
        super(0);
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        Context context2 = this.context;
        // The text is resolved through the fragment rather than the stored context, so the
        // fragment must still be attached when this runs, or Fragment.getString throws
        // IllegalStateException.
        String string = fragment.getString(R.string.notify_delete);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.notify_delete)");
        Toast.makeText(context2, string, Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
