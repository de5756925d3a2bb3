/*
 * Suspend block that signs the user out by erasing session state. It writes null to the user,
 * server, token and config store entries, clears the held config value, deletes shelves and clears
 * all database tables, then returns Unit without suspending. Unlike the clear-data block, it
 * leaves the data directory in place.
 */
package app.repository;

import app.coroutines.AppSettings;
import app.state2.ProgramFormatKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.acmeapps.dataprovider.repository.AppRepository$logout$2", f = "AppRepository.kt", l = {}, m = "invokeSuspend")
public final class LogoutCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppRepository repository;

    public LogoutCoroutine(AppRepository repository, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new LogoutCoroutine(this.repository, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LogoutCoroutine) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before any state is erased.
        ResultKt.throwOnFailure(value);
        AppRepository repository = this.repository;
        ProgramFormatKt.cacheWrite(repository.settings.getStore().entry("user"), null);
        AppSettings settings = repository.settings;
        ProgramFormatKt.cacheWrite(settings.getStore().entry("server"), null);
        ProgramFormatKt.cacheWrite(settings.getStore().entry("token"), null);
        ProgramFormatKt.cacheWrite(settings.getStore().entry("config"), null);
        // The config entry is nulled in the store above and also in this holder, so both end up
        // null.
        settings.getConfigHolder().setValue(null);
        settings.deleteShelves();
        // Tables are cleared last, after every settings write.
        repository.database.clearAllTables();
        return Unit.INSTANCE;
    }
}
