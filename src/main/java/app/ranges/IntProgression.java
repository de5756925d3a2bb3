/*
 * An immutable arithmetic sequence of ints that runs from first toward a bound by a nonzero step,
 * iterable as boxed Integers. The constructor stores the last value actually reached rather than
 * the bound. Equality, hashing and emptiness therefore depend only on first, last and step, and
 * all empty progressions compare equal.
 */
package app.ranges;

import C6.KMappedMarker;

import L6.ProgressionUtilKt;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IntProgression implements Iterable<Integer>, KMappedMarker {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int i, int i2, int i3) {
        if (i3 == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        // MIN_VALUE is rejected because negating it, as toString does for negative steps,
        // overflows back to itself.
        if (i3 == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        this.first = i;
        // Stores the last element the sequence reaches rather than the raw bound. For example,
        // first 1, bound 10 and step 4 give 1, 5, 9, so last is 9.
        this.last = ProgressionUtilKt.getProgressionLastElement(i, i2, i3);
        this.step = i3;
    }

    public boolean equals(@Nullable Object obj) {
        if (obj instanceof IntProgression) {
            if (!isEmpty() || !((IntProgression) obj).isEmpty()) {
                IntProgression intProgression = (IntProgression) obj;
                if (this.first != intProgression.first || this.last != intProgression.last || this.step != intProgression.step) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Every empty progression hashes to -1, which keeps hashCode consistent with equals
        // treating all empty ones as equal.
        return isEmpty() ? -1 : (((this.first * 31) + this.last) * 31) + this.step;
    }

    public boolean isEmpty() {
        int i = this.step;
        int i2 = this.last;
        int i3 = this.first;
        // With a positive step it is empty when first exceeds last; with a negative step it is
        // empty when first is below last. For example, 5 downTo 1 step 1 is not empty.
        return i > 0 ? i3 > i2 : i3 < i2;
    }

    @Override
    public final Iterator iterator() {
        return new IntProgressionIterator(this.first, this.last, this.step);
    }

    @NotNull
    public String toString() {
        StringBuilder sb;
        int i = this.last;
        int i2 = this.first;
        int i3 = this.step;
        if (i3 > 0) {
            sb = new StringBuilder();
            sb.append(i2);
            sb.append("..");
            sb.append(i);
            sb.append(" step ");
            sb.append(i3);
        } else {
            sb = new StringBuilder();
            sb.append(i2);
            sb.append(" downTo ");
            sb.append(i);
            sb.append(" step ");
            sb.append(-i3);
        }
        return sb.toString();
    }
}
