/*
 * Continuation that keeps the state of a suspended reportFaultyStream call and re-enters that
 * function when the awaited result arrives.
 */
package app.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.acmeapps.dataprovider.repository.RemoteRepository", f = "RemoteRepository.kt", l = {284}, m = "report")
public final class ReportContinuation extends ContinuationImpl {
    public Object result;
    public final RemoteRepository repository;
    public int label;

    public ReportContinuation(RemoteRepository remoteRepository, ContinuationImpl continuation) {
        super((Continuation) continuation);
        this.repository = remoteRepository;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        // Stored so the re-entered function can read the awaited value from this object.
        this.result = result;
        // high bit marks the call as a resumption
        this.label |= 0x80000000;
        // The first argument is null because on resumption the function takes its state from this
        // continuation.
        return this.repository.reportFaultyStream(null, this);
    }
}
