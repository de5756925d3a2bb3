/*
 * A single step that produces a Response from the chain it is given.
 */
package u8;

import org.jetbrains.annotations.NotNull;

public interface Interceptor {
    @NotNull
    Response intercept(@NotNull z8.Chain chain);
}
