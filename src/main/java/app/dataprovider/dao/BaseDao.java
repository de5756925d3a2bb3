package app.dataprovider.dao;

import app.repository.ToggleLockContinuation;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for DAOs of entity T, with suspending insert, bulk insert and delete.
 */
public abstract class BaseDao<T> {

    @Nullable
    public abstract Object insert(T entry, @NotNull s6.d_2<? super Long> continuation);

    @Nullable
    public abstract Object insertAll(@NotNull List list, @NotNull s6.d_2 continuation);

    @Nullable
    public abstract Object delete(Object item, @NotNull ToggleLockContinuation continuation);

    @Nullable
    public <E> Object runInTransaction(@NotNull B6.p_2<? super BaseDao<T>, ? super s6.d_2<? super E>, ? extends Object> function2, @NotNull s6.d_2<? super E> continuation) {
        // The block receives this DAO and runs in a transaction on the given dispatcher; its
        // result resumes continuation.
        return V7.E_2.f(c8.b_2.p, new RunInTransactionBlock(function2, (BaseDao<Object>) this, null), continuation);
    }
}
