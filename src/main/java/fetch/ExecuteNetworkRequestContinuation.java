/*
 * Continuation for HttpUriFetcher's suspending executeNetworkRequest; it stores the resumed result
 * and re-enters that method with itself.
 */
package fetch;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/* compiled from: HttpUriFetcher.kt */
@DebugMetadata(c = "coil.fetch.HttpUriFetcher", f = "HttpUriFetcher.kt", l = {224}, m = "executeNetworkRequest")
public final class ExecuteNetworkRequestContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final HttpUriFetcher outer;

    public ExecuteNetworkRequestContinuation(HttpUriFetcher fetcher, ContinuationImpl completion) {
        super(completion);
        this.outer = fetcher;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this as a resumption, so executeNetworkRequest can tell it
        // apart from a fresh call that was handed this object.
        this.label |= Integer.MIN_VALUE;
        u8.d_2 cacheControl = HttpUriFetcher.CACHE_CONTROL;
        return this.outer.executeNetworkRequest(null, this);
    }
}
