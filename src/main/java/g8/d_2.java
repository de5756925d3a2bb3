/*
 * Parses a non-null input string into an f8.c_2 through its single method.
 */
package g8;

import org.jetbrains.annotations.NotNull;

public interface d_2<T> {
    f8.c_2 parse(@NotNull String input);
}
