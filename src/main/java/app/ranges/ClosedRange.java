/*
 * Range contract that adds a contains check taking two values of the bounded type.
 */
package app.ranges;

import org.jetbrains.annotations.NotNull;

public interface ClosedRange<T extends Comparable<? super T>> extends RangeBounds<T> {
    boolean contains(@NotNull T t, @NotNull T t2);
}
