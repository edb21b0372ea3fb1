/*
 * Options type d, which the builder in c_2 casts to.
 */
package t2;

public final class d implements d2.a_2.c_2 {
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
