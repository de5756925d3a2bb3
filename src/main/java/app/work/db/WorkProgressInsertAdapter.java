/*
 * Room insertion adapter declaring an insert-or-replace into WorkProgress with work spec id and
 * progress columns, so a conflicting row is replaced rather than kept.
 */
package app.work.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import sqlite.SqliteStatement;

public final class WorkProgressInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final void bind(SqliteStatement statement, Object entity) {
        ((WorkProgress)entity).getClass();
        statement.bindString(1, null);
        throw null;
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)";
    }

    public WorkProgressInsertAdapter(RoomDatabase database) {
        super(database);
    }
}
