/*
 * Provides one shared continuation that rejects every use. Reading its context or resuming it,
 * with either success or failure, throws IllegalStateException, and its string form reports that
 * it is already complete.
 */
package u6;

import org.jetbrains.annotations.NotNull;

import s6.Continuation;
import s6.CoroutineContext;

public final class EmptyContinuation implements Continuation<Object> {

    @NotNull
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    @Override
    @NotNull
    public final CoroutineContext getContext() {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public final void resumeWith(@NotNull Object obj) {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    @NotNull
    public final String toString() {
        return "This continuation is already complete";
    }
}
