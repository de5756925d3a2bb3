/*
 * Inserts a list of entities through the insertion adapter of one of two DAOs, inside a single
 * transaction. It returns Unit so that CoroutinesRoom can run it for a suspending insertAll. The
 * kind given at construction decides which DAO type the owner is cast to.
 */
package app.dataprovider.dao;

import kotlin.Unit;
import androidx.room.RoomDatabase;

import java.util.List;
import java.util.concurrent.Callable;

public final class InsertListCallable implements Callable<Unit> {
    public final int kind;

    public final BaseDao owner;

    public InsertListCallable(BaseDao owner, List obj, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.obj = obj;
    }

    public final List obj;

    @Override
    public final Unit call() {
        // kind picks the DAO whose insertion adapter stores the list
        switch (kind) {
            // Kind 0 expects owner to be a CatchupUpdatedDaoImpl; any other owner type throws
            // ClassCastException at this cast.
            case 0: {
                final CatchupUpdatedDaoImpl catchupUpdatedDaoImpl = (CatchupUpdatedDaoImpl) owner;
                final RoomDatabase database = catchupUpdatedDaoImpl.database;
                database.beginTransaction();
                try {
                    catchupUpdatedDaoImpl.insertionAdapter.insert(obj);
                    // This is reached only if every row was inserted. Otherwise endTransaction
                    // rolls back the whole list, so one failing row leaves none of the rows
                    // stored.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
            // Every kind other than 0 treats owner as a ChannelDaoImpl and follows the same
            // all-or-nothing transaction pattern.
            default: {
                final ChannelDaoImpl channelDaoImpl = (ChannelDaoImpl) owner;
                final RoomDatabase database = channelDaoImpl.database;
                database.beginTransaction();
                try {
                    channelDaoImpl.insertionAdapter.insert(obj);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }
    }
}
