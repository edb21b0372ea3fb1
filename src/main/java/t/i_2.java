/*
 * Keeps a counted array of d children and visits the used slots in two passes.
 */
package t;

import java.util.ArrayList;

import u.o;

public class i_2 extends d implements h_2 {
    public d[] s0;
    public int t0;

    public i_2() {
        // Starts with four slots and none used; R reads only indices below t0.
        this.s0 = new d[4];
        this.t0 = 0;
    }

    public final void R(int i, o predicate, ArrayList results) {
        int k = 0;
        // Each used child goes to predicate.a before any child goes to u.i_2.a.
        for (int j = 0; j < this.t0; j++) {
            predicate.a(this.s0[j]);
        }
        while (k < this.t0) {
            u.i_2.a(this.s0[k], i, results, predicate);
            k++;
        }
    }

    @Override
    public void a() {
    }
}
