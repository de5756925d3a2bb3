/*
 * Contract for a range with a start and an inclusive end of a comparable type, plus an emptiness
 * check.
 */
package app.ranges;

import org.jetbrains.annotations.NotNull;

public interface RangeBounds<T extends Comparable<? super T>> {
    @NotNull
    T getEndInclusive();

    @NotNull
    T getStart();

    boolean isEmpty();
}
