package app.dataprovider.dao;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

/**
 * Clears the reminder table in one transaction using the owner's clearStatement.
 */
public final class DeleteAllRemindersCallable implements Callable<n6.D_2> {
    public final RoomReminderDao owner;

    public DeleteAllRemindersCallable(final RoomReminderDao owner) {
        this.owner = owner;
    }

    @Override
    public n6.D_2 call() {
        final RoomDatabase database = this.owner.database;
        final B1.f_2 _stmt = this.owner.clearStatement.acquire();
        try {
            database.beginTransaction();
            try {
                // If execution throws, the transaction is not marked successful and nothing is
                // removed.
                _stmt.k();
                database.setTransactionSuccessful();
                return n6.D_2.a;
            } finally {
                database.endTransaction();
            }
        } finally {
            // The statement goes back to the shared pool even when the transaction fails.
            this.owner.clearStatement.release(_stmt);
        }
    }
}
