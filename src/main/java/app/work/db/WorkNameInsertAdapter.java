/*
 * Room insertion adapter for WorkName rows that binds the name, then the work spec id, to the two
 * placeholders; conflicting inserts are ignored, keeping the existing row.
 */
package app.work.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import sqlite.SqliteStatement;

public final class WorkNameInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final void bind(SqliteStatement statement, Object entity) {
        WorkName workName = (WorkName)entity;
        // Placeholder indices are 1-based and follow the column list in createQuery.
        statement.bindString(1, workName.name);
        statement.bindString(2, workName.workSpecId);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `WorkName` (`name`,`work_spec_id`) VALUES (?,?)";
    }

    public WorkNameInsertAdapter(RoomDatabase database) {
        super(database);
    }
}
