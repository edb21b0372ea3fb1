/*
 * Accessibility delegate that offers the dismiss action on the bar's view and runs it through the
 * bar.
 */
package t3;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public final class e_2 extends k0.a_2 {
    public final BaseTransientBottomBar d;

    public e_2(BaseTransientBottomBar bar) {
        this.d = bar;
    }

    // 1048576 is the accessibility dismiss action
    @Override
    public final void d(View view, l0.g_2 info) {
        // Base node info is filled in first, and then the action and the j flag are added to it.
        this.a.onInitializeAccessibilityNodeInfo(view, info.a);
        info.a(1048576);
        info.j(true);
    }

    @Override
    public final boolean g(View view, int i, Bundle bundle) {
        if (i != 1048576) {
            // Any action other than dismiss goes to the default handling.
            return super.g(view, i, bundle);
        }
        // Calls the bar's a(); returning true reports the action as handled.
        this.d.a();
        return true;
    }
}
