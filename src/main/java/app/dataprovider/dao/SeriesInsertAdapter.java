package app.dataprovider.dao;

import com.welbera.dataprovider.models.Series;

/**
 * Binding positions 1 to 14 must match the column order in createQuery exactly; moving a column
 * means renumbering both.
 */
public final class SeriesInsertAdapter extends androidx.room.l_2 {
    public SeriesInsertAdapter(androidx.room.s_2 database) {
        super(database);
    }

    @Override
    public final void bind(B1.f_2 statement, Object obj) {
        final Series entity = (Series) obj;
        statement.u(1, entity.getNum());
        // Name is bound without a null check, so a null name is not turned into SQL NULL the way
        // the optional text fields are.
        statement.i(2, entity.getName());
        statement.u(3, entity.getSeriesId());
        if (entity.getCover() == null) {
            // Optional text columns are bound as SQL NULL when the value is missing, rather than
            // as an empty string.
            statement.M(4);
        } else {
            statement.i(4, entity.getCover());
        }
        if (entity.getPlot() == null) {
            statement.M(5);
        } else {
            statement.i(5, entity.getPlot());
        }
        if (entity.getCast() == null) {
            statement.M(6);
        } else {
            statement.i(6, entity.getCast());
        }
        if (entity.getDirector() == null) {
            statement.M(7);
        } else {
            statement.i(7, entity.getDirector());
        }
        if (entity.getGenre() == null) {
            statement.M(8);
        } else {
            statement.i(8, entity.getGenre());
        }
        if (entity.getReleaseDate() == null) {
            statement.M(9);
        } else {
            statement.i(9, entity.getReleaseDate());
        }
        statement.u(10, entity.getLastModified());
        statement.u(11, entity.getRating());
        statement.u(12, entity.getCategoryId());
        if (entity.getYoutubeTrailer() == null) {
            statement.M(13);
        } else {
            statement.i(13, entity.getYoutubeTrailer());
        }
        statement.u(14, entity.getEpisodeRunTime());
    }

    @Override
    public final String createQuery() {
        // With REPLACE, a row that conflicts on a key is deleted and the new one inserted, so
        // inserting again overwrites the old values.
        return "INSERT OR REPLACE INTO `Series` (`num`,`name`,`seriesId`,`cover`,`plot`,`cast`,`director`,`genre`,`releaseDate`,`lastModified`,`rating`,`categoryId`,`youtubeTrailer`,`episodeRunTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
