/*
 * Binds a timestamp into the program DAO's shared statement and executes it as an update/delete
 * inside a transaction, returning Unit so a suspending caller can await it.
 */
package app.dataprovider.dao;

import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

public final class DeleteTimestampCallable implements Callable<Unit> {
    public final ProgramDaoImpl owner;

    public final long timestamp;

    public DeleteTimestampCallable(final ProgramDaoImpl owner, final long timestamp) {
        this.owner = owner;
        this.timestamp = timestamp;
    }

    @Override
    public Unit call() {
        final RoomDatabase database = this.owner.database;
        final SupportSQLiteStatement _stmt = this.owner.statement.acquire();
        int _argIndex = 1;
        // The timestamp fills the statement's first placeholder and is bound before the
        // transaction begins.
        _stmt.bindLong(_argIndex, this.timestamp);
        try {
            database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                // Without this mark, endTransaction rolls the delete back instead of committing
                // it.
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        } finally {
            this.owner.statement.release(_stmt);
        }
    }
}
