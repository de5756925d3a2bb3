/*
 * Room shared statement whose SQL text is chosen by the kind passed to the constructor; callers
 * bind parameters in placeholder order.
 */
package app.work.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Single-statement writes; {@code kind} picks the SQL.
 */
public final class ScheduleUpdateQuery extends SharedSQLiteStatement {
    public final int kind;

    public ScheduleUpdateQuery(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        return switch (kind) {
            case 0 -> "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
            // 9223372036854775807 is Long.MAX_VALUE; a row changes only when both its id and its
            // override generation equal the bound values.
            case 1 -> "UPDATE workspec SET next_schedule_time_override=9223372036854775807 WHERE (id=? AND next_schedule_time_override_generation=?)";
            case 2 -> "UPDATE workspec SET stop_reason = CASE WHEN state=1 THEN 1 ELSE -256 END, state=5 WHERE id=?";
            case 3 -> "DELETE FROM MqMessageEntity WHERE clientHandle = ?";
            // Any kind other than 0 to 3 deletes a Reminder by id.
            default -> "DELETE FROM Reminder WHERE id=?";
        };
    }
}
