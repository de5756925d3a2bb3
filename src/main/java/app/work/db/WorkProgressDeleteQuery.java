/*
 * Room shared statement deleting the WorkProgress rows of one work spec; the id binds to its only
 * placeholder.
 */
package app.work.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class WorkProgressDeleteQuery extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE from WorkProgress where work_spec_id=?";
    }

    public WorkProgressDeleteQuery(RoomDatabase database) {
        super(database);
    }
}
