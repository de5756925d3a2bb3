/*
 * Suspend block whose result is the favourite DAO's observeFavorites value, returned without
 * suspending. create binds a fresh instance to the same repository for each run, and invoke
 * creates it and runs it at once with Unit as the resume value.
 */
package app.repository;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.acmeapps.dataprovider.repository.FavoriteRepository$getAll$2", f = "FavoriteRepository.kt", l = {}, m = "invokeSuspend")
public final class FavoriteGetAllCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FavoriteRepository repository;

    public FavoriteGetAllCoroutine(FavoriteRepository repository, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new FavoriteGetAllCoroutine(this.repository, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope argument is cast but otherwise unused; only the continuation carries over into
        // the new instance.
        return ((FavoriteGetAllCoroutine) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, so in that case the DAO is never queried.
        ResultKt.throwOnFailure(value);
        return this.repository.dao.observeFavorites();
    }
}
