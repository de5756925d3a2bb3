/*
 * Coroutine context element that handles uncaught coroutine exceptions by sending each one to the
 * Bugsnag client and then printing its stack trace.
 */
package crashreport;

import com.bugsnag.android.Bugsnag;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ErrorReportingHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public ErrorReportingHandler(CoroutineContext.Key key) {
        super(key);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable th) {
        Bugsnag.getClient().notify(th, null);
        th.printStackTrace();
    }
}
