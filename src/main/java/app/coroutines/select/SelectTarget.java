/*
 * A select participant gives its coroutine context, answers a selection attempt with a boolean,
 * and accepts a result.
 */
package app.coroutines.select;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SelectTarget<R> {
    void handleResult(@Nullable Object obj);

    @NotNull
    CoroutineContext getContext();

    boolean trySelect(@NotNull Object obj, @Nullable Object obj2);
}
