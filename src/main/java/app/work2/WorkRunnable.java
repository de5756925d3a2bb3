package app.work2;

import app.func.Function0;
import app.util3.CoreUtils;
import futures.Completer;
import observable.ObservableHandle;
import observable.ObservableHandleImpl;
import tracing.Trace;

/**
 * Runs a task and reports its outcome to a listener and a completer.
 *
 * @param tracker Begins and ends a trace section around the task.
 * @param workId Name of the trace section.
 * @param worker The task to run.
 * @param listener Receives the task's state.
 * @param callback Completed with the task's outcome.
 *
 * @see ExecuteWorkTask
 * @see CoreUtils
 * */
public final class WorkRunnable implements Runnable {
    public final CoreUtils tracker;
    public final String workId;
    public final Function0 worker;
    public final ObservableHandleImpl listener;
    public final Completer.CompleterScope callback;

    public WorkRunnable(CoreUtils tracker, String workId, Function0 worker, ObservableHandleImpl listener, Completer.CompleterScope callback) {
        this.tracker = tracker;
        this.workId = workId;
        this.worker = worker;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final String workId = this.workId;
        final Function0 worker = this.worker;
        final ObservableHandle listener = this.listener;
        final Completer.CompleterScope callback = this.callback;
        final CoreUtils tracker = this.tracker;

        // Throws NullPointerException here when tracker is null, before the tracing flag is read
        // or any section is begun.
        tracker.getClass();
        boolean isTracking = Trace.isEnabled(); // Trace sections are only written while tracing is enabled.

        // The finally block ends the trace section even when the listener or callback throws.
        try {
            if (isTracking) {
                tracker.beginTrace(workId); // Trace section named after the work id.
            }

            // The catch also covers the success reporting, so a throw from setValue or onResult
            // there reports Failure as well.
            try {
                worker.invoke3(); // Run Task.

                // Set 'Success' to listeners and callback.
                final WorkerResult.Result.Success r = WorkerResult.SUCCESS;
                // The listener is updated before the completer is completed, in both branches.
                listener.setValue(r);
                callback.onResult(r);

            } catch (Throwable e) {
                // Set 'Failure' to listeners and callback.
                final WorkerResult.Result.Failure r = new WorkerResult.Result.Failure(e);
                listener.setValue(r);
                callback.onError(e);
            }
        } finally {
            // Uses the flag read at the start, so an end is written only when a begin was.
            if (isTracking) {
                tracker.endTrace();
            }
        }
    }
}
