/*
 * A Kotlin function object with no arguments: invoke() shows the toast and returns Unit, so Kotlin
 * code can pass it wherever () -> Unit is expected, such as runTask.
 */
package app.tasks.ui;

import android.content.Context;
import android.widget.Toast;

import com.vellanex.apps.mytask.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Feedback after a title was copied to the clipboard: a short toast with the copied_to_clipboard
 * text, shown through context and read from resourceContext.
 */
public final class CopyFeedbackTask extends Lambda<Unit> implements Function0<Unit> {
    public final Context context;
    public final Context resourceContext;
    public final String text;

    public CopyFeedbackTask(Context context, Context resourceContext, String text) {
        // Lambda arity 0, matching Function0.
        super(0);
        this.context = context;
        this.resourceContext = resourceContext;
        this.text = text;
    }

    @Override
    public final Unit invoke() {
        // The string is looked up on every call rather than in the constructor.
        Toast.makeText(context, resourceContext.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
