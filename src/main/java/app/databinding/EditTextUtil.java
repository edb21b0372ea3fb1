package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * The child-view lookup the bindings of this package call: ViewBindings.findChildViewById, which
 * searches below rootView (not rootView itself) and returns null when no view has the ID.
 */
final class EditTextUtil {
    private EditTextUtil() {
    }

    static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
