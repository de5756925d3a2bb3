package app.work.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Shared statement of RoomReminderDao (kind 3): deletes the reminders whose start has passed.
 * "now" is read by SQLite in milliseconds, as in RoomReminderDao.getUpcoming, so nothing is bound.
 */
public final class SharedQuery extends SharedSQLiteStatement {
    public final int kind;

    public SharedQuery(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM Reminder WHERE startTimestamp <= STRFTIME('%s', 'now')*1000";
    }
}
