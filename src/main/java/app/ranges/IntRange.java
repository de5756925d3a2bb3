/*
 * An int progression viewed as a closed range from start to an inclusive end. Its equality,
 * hashing, emptiness and text use only first and last and ignore step.
 */
package app.ranges;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IntRange extends IntProgression implements RangeBounds {

    @NotNull
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public IntRange(int i, int i2, int i3) {
        super(i, i2, i3);
    }

    @NotNull
    public final Comparable getEndInclusive() {
        return Integer.valueOf(this.last);
    }

    public final boolean equals(@Nullable Object obj) {
        if (obj instanceof IntRange) {
            if (!isEmpty() || !((IntRange) obj).isEmpty()) {
                IntRange intRange = (IntRange) obj;
                if (this.first != intRange.first || this.last != intRange.last) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @NotNull
    public final Comparable getStart() {
        return Integer.valueOf(this.first);
    }

    public final int hashCode() {
        // Every empty range hashes to -1, matching equals, which treats all empty ranges as equal.
        return isEmpty() ? -1 : (this.first * 31) + this.last;
    }

    public final boolean isEmpty() {
        // For example, EMPTY has first 1 and last 0, so it reports empty.
        return this.first > this.last;
    }

    @NotNull
    public final String toString() {
        return this.first + ".." + this.last;
    }
}
