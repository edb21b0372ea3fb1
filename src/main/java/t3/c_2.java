/*
 * Listener for a BaseTransientBottomBar animation that mirrors b_2. At the start it fades the
 * content's e view out, and also its f view if that is visible. At the end it calls the bar's d().
 */
package t3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public final class c_2 extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar a;

    public c_2(BaseTransientBottomBar bar, int i) {
        this.a = bar;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.a.d();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // The cast requires the bar's d_3 view to be a SnackbarContentLayout.
        SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) this.a.d_3;
        snackbarContentLayout.e.setAlpha(1.0f);
        long duration = 180;
        // The fade-out begins at once, with no delay, and runs 180 ms from alpha 1 to 0.
        long delay = 0;
        snackbarContentLayout.e.animate().alpha(0.0f).setDuration(duration).setStartDelay(delay).start();
        // 0 is View.VISIBLE; when f is hidden it is left as it is.
        if (snackbarContentLayout.f.getVisibility() == 0) {
            snackbarContentLayout.f.setAlpha(1.0f);
            snackbarContentLayout.f.animate().alpha(0.0f).setDuration(duration).setStartDelay(delay).start();
        }
    }
}
