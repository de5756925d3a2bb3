/*
 * Supplies Room with the SQL and argument binding for three single-row statements, chosen by mode:
 * deleting a MovieStatus by movieId, rewriting a Program row keyed by id, or deleting a Series by
 * seriesId. Room calls createQuery to compile the statement and then calls bind for each entity.
 * The mode given at construction must therefore match the type of entity passed in, or the casts
 * in bind throw ClassCastException.
 */
package app.dataprovider.dao;

import com.welbera.dataprovider.models.MovieStatus;
import com.welbera.dataprovider.models.Program;
import com.welbera.dataprovider.models.Series;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

public final class EntityDeleteUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    // 0 deletes movie statuses, 1 updates programs, any other value deletes series.
    public final int mode;

    public EntityDeleteUpdateAdapter(RoomDatabase database, int i) {
        super(database);
        this.mode = i;
    }

    @Override
    public String createQuery() {
        switch (this.mode) {
            case 0:
                return "DELETE FROM `MovieStatus` WHERE `movieId` = ?";
            case 1:
                // UPDATE OR ABORT makes a constraint conflict abort the statement; the id is bound
                // twice, once as the new value and once for the WHERE clause.
                return "UPDATE OR ABORT `Program` SET `id` = ?,`title` = ?,`description` = ?,`channelId` = ?,`startTimestamp` = ?,`stopTimestamp` = ? WHERE `id` = ?";
            default:
                return "DELETE FROM `Series` WHERE `seriesId` = ?";
        }
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Object value) {
        switch (this.mode) {
            case 0:
                stmt.bindLong(1, ((MovieStatus) value).getMovieId());
                return;
            case 1:
                Program program = (Program) value;
                stmt.bindLong(1, program.getId());
                // Title and channelId may be null and are then bound as SQL NULL, while
                // description goes straight to bindString with no null check.
                if (program.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, program.getTitle());
                }
                stmt.bindString(3, program.getDescription());
                if (program.getChannelId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, program.getChannelId());
                }
                stmt.bindLong(5, program.getStartTimestamp());
                stmt.bindLong(6, program.getStopTimestamp());
                // Position 7 fills the WHERE clause with the same id as position 1, so the matched
                // row keeps its key.
                stmt.bindLong(7, program.getId());
                return;
            default:
                stmt.bindLong(1, ((Series) value).getSeriesId());
                return;
        }
    }
}
