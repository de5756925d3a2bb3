/*
 * Room shared statement picked by kind: 0 empties the WorkProgress table, and any other kind
 * deletes the tags of one work spec, bound as the only parameter.
 */
package app.work.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Single-statement deletes; {@code kind} picks the SQL.
 */
public final class WorkProgressClearQuery extends SharedSQLiteStatement {
    public final int kind;

    public WorkProgressClearQuery(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        return switch (kind) {
            case 0 -> "DELETE FROM WorkProgress";
            default -> "DELETE FROM worktag WHERE work_spec_id=?";
        };
    }
}
