/*
 * Base frame for coroutines that may suspend only under an empty context. The constructor rejects
 * a caller continuation that has any other context, and getContext always reports
 * EmptyCoroutineContext.
 */
package u6;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import s6.Continuation;
import s6.CoroutineContext;
import s6.EmptyCoroutineContext;

public abstract class RestrictedContinuationImpl extends ContinuationImpl {
    public RestrictedContinuationImpl(@Nullable Continuation<Object> continuation) {
        super(continuation);
        // A null caller is accepted. The check compares identity, so only the singleton empty
        // context passes.
        if (continuation != null && continuation.getContext() != EmptyCoroutineContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    @Override
    @NotNull
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
