package crashreport;

import com.bugsnag.android.j_2;

import execution.ContextElement;
import execution.ExecutionContext;

import handlers.CategoryLockHandler;

/**
 * Execution-context error handler that reports the throwable and also prints its stack trace.
 */
public final class ErrorReportingHandler extends ContextElement implements CategoryLockHandler {
    public ErrorReportingHandler(ExecutionContext.Key key) {
        super(key);
    }

    @Override
    public final void handleError(Throwable th, ExecutionContext context) {
        j_2.b().d(th, null);
        th.printStackTrace();
    }
}
