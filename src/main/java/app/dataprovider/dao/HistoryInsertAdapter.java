/*
 * Gives Room the insert SQL and bind step for History rows. INSERT OR REPLACE means a row whose
 * key already exists is overwritten instead of raising a conflict error.
 */
package app.dataprovider.dao;

import com.welbera.dataprovider.models.History;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

public final class HistoryInsertAdapter extends EntityInsertionAdapter {
    public HistoryInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `History` (`id`,`type`,`title`,`cover`,`watched`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object o) {
        History value = (History) o;
        // Positions follow the column order in createQuery, starting at 1; type, title and cover
        // are bound without null checks.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getType());
        stmt.bindString(3, value.getTitle());
        stmt.bindString(4, value.getCover());
        stmt.bindLong(5, value.getWatched());
    }
}
