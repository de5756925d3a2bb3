/*
 * Waiter contract: await takes a continuation and may return null, and resume accepts a nullable
 * value.
 */
package kotlinx.coroutines.semaphore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import continuations.Resumable;

public interface SemaphoreWaiter {
    @Nullable
    Object await(@NotNull Resumable continuation);

    void resume(@Nullable Object value);
}
