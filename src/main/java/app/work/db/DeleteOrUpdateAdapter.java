/*
 * Supplies the SQL and the bindings for a single-row update or delete, and kind, fixed at
 * construction, selects the same branch in createQuery and in bind so the query and its
 * placeholders match.
 */
package app.work.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welbera.dataprovider.models.CatchupUpdated;
import com.welbera.dataprovider.models.Reminder;

/**
 * Delete and update adapters merged into one class; kind 2 updates a CatchupUpdated row, any other
 * kind (4, in RoomReminderDao) deletes a Reminder by id.
 */
public final class DeleteOrUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final int kind;

    public DeleteOrUpdateAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (kind) {
            case 2:
                // OR ABORT makes a constraint conflict fail this statement and back out only this
                // statement's change.
                return "UPDATE OR ABORT `CatchupUpdated` SET `channel` = ?,`updated` = ? WHERE `channel` = ?";
            default:
                return "DELETE FROM `Reminder` WHERE `id` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case 2: {
                CatchupUpdated updated = (CatchupUpdated) entity;
                // channel is bound twice, once as the new value and once as the WHERE key, so the
                // row keeps its channel and only updated changes; for channel 12 this sets channel
                // = 12 where channel = 12.
                statement.bindLong(1, updated.getChannel());
                statement.bindLong(2, updated.getUpdated());
                statement.bindLong(3, updated.getChannel());
                return;
            }
            default:
                statement.bindLong(1, ((Reminder) entity).getId());
                return;
        }
    }
}
