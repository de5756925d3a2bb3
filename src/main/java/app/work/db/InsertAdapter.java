package app.work.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welbera.dataprovider.models.CatchupUpdated;

/**
 * Insertion adapter shared by several DAOs; kind 3 is the CatchupUpdated insert of
 * CatchupUpdatedDaoImpl, replacing the row of the same channel.
 */
public final class InsertAdapter extends EntityInsertionAdapter {
    public final int kind;

    public InsertAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `CatchupUpdated` (`channel`,`updated`) VALUES (?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        CatchupUpdated updated = (CatchupUpdated) entity;
        statement.bindLong(1, updated.getChannel());
        statement.bindLong(2, updated.getUpdated());
    }
}
