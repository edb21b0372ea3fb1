/*
 * Listener for a BaseTransientBottomBar animation. At the start it fades the bar content's e view
 * in, and also its f view if that is visible. At the end it calls the bar's e().
 */
package t3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public final class b_2 extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar a;

    public b_2(BaseTransientBottomBar bar) {
        this.a = bar;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.a.e();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // The cast requires the bar's d_3 view to be a SnackbarContentLayout.
        SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) this.a.d_3;
        snackbarContentLayout.e.setAlpha(0.0f);
        // Each fade runs 180 ms and begins 70 ms after the call, going from alpha 0 to 1.
        long duration = 180;
        long delay = 70;
        snackbarContentLayout.e.animate().alpha(1.0f).setDuration(duration).setStartDelay(delay).start();
        // 0 is View.VISIBLE, so a hidden f view keeps its alpha and gets no fade.
        if (snackbarContentLayout.f.getVisibility() == 0) {
            snackbarContentLayout.f.setAlpha(0.0f);
            snackbarContentLayout.f.animate().alpha(1.0f).setDuration(duration).setStartDelay(delay).start();
        }
    }
}
