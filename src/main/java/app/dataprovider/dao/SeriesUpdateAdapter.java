package app.dataprovider.dao;

import com.welbera.dataprovider.models.Series;

/**
 * Uses the same 14 column bindings as the insert adapter, plus the seriesId again at position 15
 * for the WHERE clause.
 */
public final class SeriesUpdateAdapter extends androidx.room.k {
    public SeriesUpdateAdapter(androidx.room.s_2 database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // ABORT makes a constraint failure stop the statement with an error instead of replacing
        // or skipping the row.
        return "UPDATE OR ABORT `Series` SET `num` = ?,`name` = ?,`seriesId` = ?,`cover` = ?,`plot` = ?,`cast` = ?,`director` = ?,`genre` = ?,`releaseDate` = ?,`lastModified` = ?,`rating` = ?,`categoryId` = ?,`youtubeTrailer` = ?,`episodeRunTime` = ? WHERE `seriesId` = ?";
    }

    @Override
    public final void bind(B1.f_2 statement, Object obj) {
        final Series entity = (Series) obj;
        statement.u(1, entity.getNum());
        statement.i(2, entity.getName());
        // seriesId is also written back into the SET list, so changing it on the entity leaves the
        // row unmatched by the WHERE clause below.
        statement.u(3, entity.getSeriesId());
        if (entity.getCover() == null) {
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
        // Position 15 is the WHERE key; it must match the stored seriesId, otherwise no row is
        // updated.
        statement.u(15, entity.getSeriesId());
    }
}
