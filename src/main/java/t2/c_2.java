/*
 * Client builder typed to u2.a_2 and options d.
 */
package t2;

import android.content.Context;
import android.os.Looper;

public final class c_2 extends d2.a_2.a_3<u2.a_2, d> {
    @Override
    public final d2.a_2.e_2 a(Context context, Looper looper, f2.c_2 settings, d2.a_2.c_2 options, d2.d.a_2 callbacks, d2.d.b_2 failureListener) {
        // Options that are not a d fail here with ClassCastException.
        d typedOptions = (d) options;
        throw null;
    }
}
