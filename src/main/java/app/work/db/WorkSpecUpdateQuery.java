/*
 * Room shared statement picked by kind: 0 deletes a work spec's SystemIdInfo rows, 1 sets its
 * schedule request time, and any other kind adds one to its period count.
 */
package app.work.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Single-statement writes; {@code kind} picks the SQL.
 */
public final class WorkSpecUpdateQuery extends SharedSQLiteStatement {
    public final int kind;

    public WorkSpecUpdateQuery(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        return switch (kind) {
            case 0 -> "DELETE FROM SystemIdInfo where work_spec_id=?";
            // Placeholder order is the time first, then the id.
            case 1 -> "UPDATE workspec SET schedule_requested_at=? WHERE id=?";
            default -> "UPDATE workspec SET period_count=period_count+1 WHERE id=?";
        };
    }
}
