/*
 * Suspend block that wipes local app data. It deletes the repository's data directory, clears
 * every database table and deletes the stored shelves, in that order, then returns Unit. create
 * makes a fresh instance bound to the same repository for each run, and invoke runs it at once;
 * the body never suspends.
 */
package app.repository;

import kotlin.io.FilesKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.acmeapps.dataprovider.repository.AppRepository$clearData$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class ClearDataCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppRepository repository;

    public ClearDataCoroutine(AppRepository repository, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ClearDataCoroutine(this.repository, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ClearDataCoroutine) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in carries a failure, before any data is touched.
        ResultKt.throwOnFailure(value);
        AppRepository repository = this.repository;
        // The boolean result is ignored, so a partly failed delete still goes on to clear the
        // tables and shelves.
        FilesKt.deleteRecursively(repository.dataDir);
        repository.database.clearAllTables();
        repository.settings.deleteShelves();
        return Unit.INSTANCE;
    }
}
