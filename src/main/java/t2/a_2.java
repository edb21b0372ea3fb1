/*
 * Options value with a shared instance e, whose equality and hash code use no instance fields.
 */
package t2;

import f2.k_2;

import java.util.Arrays;

public final class a_2 implements d2.a_2.c_2 {
    public static final a_2 e = new a_2();

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof a_2)) {
            return false;
        }
        // For two distinct a_2 objects the result comes from five k_2.a calls whose arguments
        // never depend on either object.
        return k_2.a(null, null) && k_2.a(null, null) && k_2.a(null, null) && k_2.a(null, null) && k_2.a(null, null);
    }

    @Override
    public final int hashCode() {
        // Hashes a fixed array, so every instance gets the same hash code.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
