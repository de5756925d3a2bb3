/*
 * Extends W_2 with one method, a, that returns a non-null w.
 */
package g7;

import R6.W_2;

import X6.w;

import org.jetbrains.annotations.NotNull;

public interface a_2 extends W_2 {
    @NotNull
    w a();
}
