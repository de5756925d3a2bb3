/*
 * Runs the reminder DAO's shared clear statement as an update/delete inside a transaction and
 * returns Unit, so a suspending caller can await it through CoroutinesRoom.
 */
package app.dataprovider.dao;

import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

public final class DeleteAllRemindersCallable implements Callable<Unit> {
    public final RoomReminderDao owner;

    public DeleteAllRemindersCallable(final RoomReminderDao owner) {
        this.owner = owner;
    }

    @Override
    public Unit call() {
        final RoomDatabase database = this.owner.database;
        final SupportSQLiteStatement _stmt = this.owner.clearStatement.acquire();
        try {
            database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        } finally {
            // The release sits in the outer finally, so the pooled statement goes back to the
            // owner even when the transaction throws.
            this.owner.clearStatement.release(_stmt);
        }
    }
}
