package app.work2;

import app.func.Function0;
import app.util3.CoreUtils;
import core.NoOpProvider;
import futures.Completer;
import observable.ObservableHandleImpl;
import taskexec.TaskExecutor;
import workutil.SerialExecutor;

/**
 * Runs a {@link WorkRunnable} for the completer on the given executor.
 *
 * @param executor The executor on which the task runs.
 * @param tracker Begins and ends a trace section around the task.
 * @param workId Name of the trace section.
 * @param worker The task to run.
 * @param listener Receives the task's state.
 *
 * @see WorkRunnable
 *
 */
public final class ExecuteWorkTask implements Completer.CompleterTask {

    public final TaskExecutor executor;
    public final CoreUtils tracker;
    public final String workId;
    public final Function0 worker;
    public final ObservableHandleImpl listener;

    /**
     * @param executor The executor on which the task runs.
     * @param tracker Begins and ends a trace section around the task.
     * @param workId Name of the trace section.
     * @param worker The task to run.
     * @param listener Receives the task's state.
     */
    public ExecuteWorkTask(TaskExecutor executor, CoreUtils tracker, String workId, Function0 worker, ObservableHandleImpl listener) {
        this.executor = executor;
        this.tracker = tracker;
        this.workId = workId;
        this.worker = worker;
        this.listener = listener;
    }

    /**
     * Only queues the work and returns; WorkRunnable later completes the completer on the executor
     * with success or the thrown error.
     */
    @Override
    public final Object attachCompleter(Completer.CompleterScope completer) {
        final Function0 worker = this.worker;
        final ObservableHandleImpl listener = this.listener;
        final CoreUtils tracker = this.tracker;
        final String workId = this.workId;

        // The executor must be a SerialExecutor, or the cast below throws ClassCastException.
        final Runnable task = new WorkRunnable(
                tracker,
                workId,
                worker,
                listener,
                completer
        );

        ((SerialExecutor) this.executor).execute(task);

        // Returned at once, before the queued task has run.
        return NoOpProvider.INSTANCE;
    }
}
