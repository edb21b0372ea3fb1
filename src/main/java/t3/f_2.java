/*
 * Runnable that calls the bar's d() whenever it is run, wherever it is posted.
 */
package t3;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public final class f_2 implements Runnable {
    public final BaseTransientBottomBar e;

    public f_2(BaseTransientBottomBar bar) {
        this.e = bar;
    }

    @Override
    public final void run() {
        this.e.d();
    }
}
