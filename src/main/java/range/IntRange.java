/*
 * Step-1 progression from first to last inclusive, where first greater than last means empty; all
 * empty ranges count as equal.
 */
package range;

/**
 * Represents a range of values of type `Int`.
 */
public final class IntRange extends IntProgression {
    /**
     * An empty range of values of type Int.
     */
    final static public IntRange EMPTY = new IntRange(1, 0);

    @Override
    public final boolean equals(Object other) {
        if (other instanceof IntRange) {
            // Any two empty ranges are equal regardless of bounds, so IntRange(5, 3) equals EMPTY,
            // and hashCode returns -1 for both to match.
            if (isEmpty() && ((IntRange) other).isEmpty()) {
                return true;
            } else {
                return first == ((IntRange) other).first && last == ((IntRange) other).last;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) return -1;
        return 31 * first + last;
    }

    @Override
    public final boolean isEmpty() {
        return first > last;
    }

    @Override
    public final String toString() {
        return first + ".." + last;

    }

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }
}
