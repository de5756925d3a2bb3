/*
 * Coroutine body that disposes the request a ViewTargetRequestManager currently holds. It cancels
 * the request's job, removes the target (when it is a lifecycle observer) and the holder from
 * their lifecycle, then clears the manager's reference. create binds a fresh instance to the same
 * manager, and invoke runs that instance's invokeSuspend at once. The body has no suspension
 * point, so it finishes in one step with Unit.
 */
package app.request;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import image.animation.ImageViewAnimationTarget;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "coil.request.ViewTargetRequestManager$dispose$1", f = "ViewTargetRequestManager.kt", l = {}, m = "invokeSuspend")
public final class DisposeContinuation extends SuspendLambda implements Function2 {
    public final ViewTargetRequestManager manager;

    public DisposeContinuation(ViewTargetRequestManager viewTargetRequestManager, Continuation<? super DisposeContinuation> continuation) {
        // Arity 2 matches the scope and continuation taken by invoke.
        super(2, (Continuation) continuation);
        this.manager = viewTargetRequestManager;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new DisposeContinuation(this.manager, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DisposeContinuation) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before any teardown.
        ResultKt.throwOnFailure(result);
        ViewTargetRequestManager viewTargetRequestManager = this.manager;
        CategoriesRepository categoriesRepository = viewTargetRequestManager.requestDisposable;
        if (categoriesRepository != null) {
            categoriesRepository.job.cancel(null);
            ImageViewAnimationTarget target = categoriesRepository.target;
            // The target is removed only when it is a LifecycleObserver; the holder itself is
            // removed in every case.
            boolean isObserver = target instanceof LifecycleObserver;
            Lifecycle lifecycle = categoriesRepository.lifecycle;
            if (isObserver) {
                lifecycle.removeObserver((LifecycleObserver) target);
            }
            lifecycle.removeObserver(categoriesRepository);
        }
        // Cleared even when no request was held, so a later attach event in the manager finds
        // nothing to enqueue.
        viewTargetRequestManager.requestDisposable = null;
        return Unit.INSTANCE;
    }
}
