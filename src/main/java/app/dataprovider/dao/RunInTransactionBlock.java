/*
 * Runs the caller's suspending block as a two-state coroutine. Label 0 starts the block with the
 * DAO. Label 1 receives the block's result when it resumes after suspending. invoke builds a fresh
 * copy through create for each call, so every run starts at label 0 with its own state.
 */
package app.dataprovider.dao;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Body of BaseDao.runInTransaction run inside withContext: it calls the caller's block with the
 * DAO and hands back the block's result.
 */
public final class RunInTransactionBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function2 block;
    public final BaseDao<Object> dao;
    public int label;

    public RunInTransactionBlock(Function2 block, BaseDao<Object> dao, Continuation<? super RunInTransactionBlock> continuation) {
        // Arity 2 covers the scope and the continuation.
        super(2, (Continuation) continuation);
        this.block = block;
        this.dao = dao;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new RunInTransactionBlock(this.block, this.dao, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RunInTransactionBlock) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                // Set before invoking, so a resume after suspension enters case 1 rather than
                // starting the block again.
                this.label = 1;
                Object value = this.block.invoke(this.dao, this);
                // A suspended block resumes this lambda later with its result (label 1).
                return value == suspended ? suspended : value;
            }
            case 1:
                ResultKt.throwOnFailure(result);
                // The resumed value is the block's result; a failure carried in it was rethrown
                // just above.
                return result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
