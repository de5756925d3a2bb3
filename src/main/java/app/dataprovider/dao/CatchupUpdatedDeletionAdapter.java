/*
 * Supplies the delete statement for CatchupUpdated rows keyed by channel, and binds each entity's
 * channel into its single placeholder.
 */
package app.dataprovider.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import com.welbera.dataprovider.models.CatchupUpdated;

public final class CatchupUpdatedDeletionAdapter extends EntityDeletionOrUpdateAdapter<CatchupUpdated> {
    public CatchupUpdatedDeletionAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final CatchupUpdated entity) {
        // Index 1 is the only placeholder in the query below, so no other field of the entity
        // affects which row is deleted.
        statement.bindLong(1, entity.getChannel());
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `CatchupUpdated` WHERE `channel` = ?";
    }
}
