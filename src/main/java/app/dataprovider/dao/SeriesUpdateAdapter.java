package app.dataprovider.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import com.welbera.dataprovider.models.Series;

/**
 * Binds a Series entity to an UPDATE statement that rewrites all fourteen columns of the row
 * matched by seriesId, for use by Room's update adapter. bind fills placeholders 1 to 14 in SET
 * order, then 15 for the WHERE clause.
 */
public final class SeriesUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public SeriesUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation stop this statement and undo its changes with an
        // error; a seriesId with no matching row updates nothing.
        return "UPDATE OR ABORT `Series` SET `num` = ?,`name` = ?,`seriesId` = ?,`cover` = ?,`plot` = ?,`cast` = ?,`director` = ?,`genre` = ?,`releaseDate` = ?,`lastModified` = ?,`rating` = ?,`categoryId` = ?,`youtubeTrailer` = ?,`episodeRunTime` = ? WHERE `seriesId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        final Series entity = (Series) obj;
        statement.bindLong(1, entity.getNum());
        statement.bindString(2, entity.getName());
        // seriesId is set to the same value it is matched on, so the key itself stays unchanged
        // through this update.
        statement.bindLong(3, entity.getSeriesId());
        if (entity.getCover() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getCover());
        }
        if (entity.getPlot() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.getPlot());
        }
        if (entity.getCast() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getCast());
        }
        if (entity.getDirector() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.getDirector());
        }
        if (entity.getGenre() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.getGenre());
        }
        if (entity.getReleaseDate() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.getReleaseDate());
        }
        // lastModified, rating and categoryId are bound as longs with no null check.
        statement.bindLong(10, entity.getLastModified());
        statement.bindLong(11, entity.getRating());
        statement.bindLong(12, entity.getCategoryId());
        if (entity.getYoutubeTrailer() == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, entity.getYoutubeTrailer());
        }
        statement.bindLong(14, entity.getEpisodeRunTime());
        // The 15th placeholder is the WHERE key; an unbound parameter is NULL in SQLite, so
        // without this line the update would match no row.
        statement.bindLong(15, entity.getSeriesId());
    }
}
