/*
 * Declares the suspending insert and insertAll that the DAOs extending this class implement. In
 * this JVM form the continuation comes last, and the Object return holds either the result or the
 * coroutine suspension marker. runInTransaction passes a caller's block to RunInTransactionBlock
 * on the IO dispatcher.
 */
package app.dataprovider.dao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseDao<T> implements SuspendingBaseDao<T> {

    @Nullable
    public abstract Object insert(T entry, @NotNull Continuation<? super Long> continuation);

    @Nullable
    public abstract Object insertAll(@NotNull List list, @NotNull Continuation continuation);

    @Nullable
    public <E> Object runInTransaction(@NotNull Function2<? super BaseDao<T>, ? super Continuation<? super E>, ? extends Object> function2, @NotNull Continuation<? super E> continuation) {
        // withContext suspends the caller until the block finishes on the IO dispatcher, then
        // resumes the caller with the block's result of type E.
        return BuildersKt.withContext(Dispatchers.getIO(), new RunInTransactionBlock(function2, (BaseDao<Object>) this, null), continuation);
    }
}
