/*
 * Wraps the speech-unavailable message as a Kotlin lambda with no arguments. Creating it has no
 * effect, and each invoke() shows a single short toast. It keeps two contexts and nothing else, so
 * one instance can be invoked many times.
 */
package app.tasks.ui;

import android.content.Context;
import android.widget.Toast;

import com.vellanex.apps.mytask.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Shows a Toast when speech recognition is not available.
 */
public final class SpeechUnavailableAction extends Lambda implements Function0 {
    /**
     * The toast is shown through context, while the text comes from resourceContext; the two may
     * be different objects.
     */
    public final Context context;
    public final Context resourceContext;

    public SpeechUnavailableAction(Context context, Context resourceContext) {
        // Arity 0 for Lambda, matching Function0.
        super(0);
        this.context = context;
        this.resourceContext = resourceContext;
    }

    @Override
    public final Object invoke() {
        Context context = this.context;
        // Looked up at each call, so the text follows the configuration resourceContext has at
        // that moment.
        String string = resourceContext.getString(R.string.speech_not_available);
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
        // Returns Unit so Kotlin callers can treat this as () -> Unit.
        return Unit.INSTANCE;
    }
}
