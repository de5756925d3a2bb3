package app.dataprovider.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import com.welbera.dataprovider.models.Series;

/**
 * Binds a Series entity to a fourteen-column INSERT OR REPLACE statement so Room's insertion
 * adapter can write Series rows. bind fills the placeholders in the column order of createQuery
 * and binds SQL NULL for each nullable text field that is null.
 */
public final class SeriesInsertAdapter extends EntityInsertionAdapter {
    public SeriesInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        // The cast throws ClassCastException for anything other than a Series.
        final Series entity = (Series) obj;
        // Index n must match the nth column in createQuery; for example, 3 is seriesId and 12 is
        // categoryId, so reordering either side stores values in the wrong columns.
        statement.bindLong(1, entity.getNum());
        // name is bound without a null check, unlike the text fields from cover to youtubeTrailer.
        statement.bindString(2, entity.getName());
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
        statement.bindLong(10, entity.getLastModified());
        statement.bindLong(11, entity.getRating());
        statement.bindLong(12, entity.getCategoryId());
        if (entity.getYoutubeTrailer() == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, entity.getYoutubeTrailer());
        }
        statement.bindLong(14, entity.getEpisodeRunTime());
    }

    @Override
    public final String createQuery() {
        // OR REPLACE deletes a row that clashes on a primary or unique key and then inserts the
        // new one, so inserting an existing series overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `Series` (`num`,`name`,`seriesId`,`cover`,`plot`,`cast`,`director`,`genre`,`releaseDate`,`lastModified`,`rating`,`categoryId`,`youtubeTrailer`,`episodeRunTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
