/*
 * Insets listener that copies three inset values into the bar and has it apply them.
 */
package t3;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import k0.q0_2;
import k0.s_2;

public final class d implements s_2 {
    public final BaseTransientBottomBar a;

    public d(BaseTransientBottomBar bar) {
        this.a = bar;
    }

    @Override
    public final q0_2 a(View view, q0_2 insets) {
        BaseTransientBottomBar bar = this.a;
        // The three fields are stored before g() runs, so g() sees the new values.
        bar.g = insets.a();
        bar.h = insets.b();
        bar.i = insets.c();
        bar.g();
        // Returns the same insets it received rather than a changed copy.
        return insets;
    }
}
