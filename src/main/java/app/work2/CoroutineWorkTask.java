package app.work2;

import app.func.Function2;
import coroutines.CoroutineContext;
import futures.CancellationHandle;
import futures.Completer;
import jobs.CoroutineBuildersKt;
import jobs.CoroutineScopeKt;
import jobs.CoroutineStart;
import jobs.Job;
import u6.SuspendLambda;
import scopes.CoroutineScope;
import tasks.JobCompletionHandler;

/**
 * Launches a coroutine block in a scope built from the given context and hands it the
 * completer. A handler for the context's {@link Job} is registered for when the completer
 * is cancelled.
 *
 * @property database The coroutine context the block runs in.
 * @property scope How the coroutine is started.
 */
public final class CoroutineWorkTask implements Completer.CompleterTask {

    public final CoroutineContext database;
    public final CoroutineStart scope;
    public final SuspendLambda continuation;

    /**
     * @param database     The coroutine context.
     * @param scope        How the coroutine is started.
     * @param continuation The block to run.
     */
    public CoroutineWorkTask(CoroutineContext database, CoroutineStart scope, Function2 continuation) {
        this.database = database;
        this.scope = scope;
        // Any Function2 is accepted, but it must be a SuspendLambda or this cast throws
        // ClassCastException.
        this.continuation = (SuspendLambda) continuation;
    }

    /**
     * The handler is registered before the coroutine is launched; a completer with no cancellation
     * handle gets no handler.
     */
    @Override
    public final Object attachCompleter(Completer.CompleterScope completer) {
        Job.Key key = Job.Key.KEY;
        CoroutineContext context = this.database;
        // The Job is looked up in the given context itself, not in the scope built from it below.
        Job job = context.get(key);
        JobCompletionHandler handler = new JobCompletionHandler(1, job);
        DirectExecutor directExecutor = DirectExecutor.INSTANCE;
        CancellationHandle cancellationHandle = completer.cancellation;
        if (cancellationHandle != null) {
            cancellationHandle.onCancel(handler, directExecutor);
        }

        CoroutineScope coroutineScope = CoroutineScopeKt.scopeOf(context);
        // The block receives the completer, so completing it falls to the block.
        ConfigFragment block = new ConfigFragment((Function2) continuation, completer, null);
        return CoroutineBuildersKt.launch(coroutineScope, null, scope, block, 1);
    }
}
