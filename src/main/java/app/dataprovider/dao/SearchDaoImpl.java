/*
 * Builds search queries over channels, movies, series, or all three together. Each method takes a
 * pooled RoomSQLiteQuery, binds the search text to every placeholder, and wraps the statement, the
 * database and the table names the query reads into a result object, without running the query
 * itself. Channel and movie searches keep only rows whose category has locked = 0. Every row
 * carries a constant type column of 'live', 'movie' or 'series'.
 */
package app.dataprovider.dao;

import androidx.room.RoomSQLiteQuery;
import com.welbera.dataprovider.local.DPDatabase_Impl;

import java.util.TreeMap;

public final class SearchDaoImpl extends SearchDao {
    /**
     * Passed to every result object, so each query runs against this database.
     */
    public final DPDatabase_Impl database;

    public SearchDaoImpl(DPDatabase_Impl database) {
        super();
        this.database = database;
    }

    @Override
    public final MultiResultMapper searchChannels(String text) {
        // reads the shared query pool before a statement is taken from it
        final TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.queryPool;
        // text is bound unchanged, so LIKE matches the whole name (ignoring ASCII case) unless the
        // caller includes % or _; for example, 'star' finds only names equal to star, while
        // '%star%' finds any name containing it.
        final String _sql = "\n    SELECT Ch.streamId as id, Ch.name, Ch.streamIcon as cover, 'live' as type \n    FROM Channel Ch \n    JOIN Category Cat ON Ch.categoryId = Cat.categoryId \n    WHERE Cat.locked = 0 AND Ch.name LIKE ? \n    ORDER BY Ch.name\n    ";
        // The second argument is the placeholder count and must equal the number of ? marks in the
        // SQL, here 1.
        final var _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, text);
        // The table names match those in the query's FROM and JOIN clauses.
        return new MultiResultMapper(_statement, this.database, new String[] {"Channel","Category"}, 2);
    }

    @Override
    public final ChannelSearchMapper searchMovies(String text) {
        // reads the shared query pool before a statement is taken from it
        final TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.queryPool;
        final String _sql = "\n    SELECT M.streamId as id, M.name, M.streamIcon as cover, 'movie' as type \n    FROM Movie M \n    JOIN Category C ON M.categoryId = C.categoryId \n    WHERE C.locked = 0 AND M.name LIKE ? \n    ORDER BY M.name\n    ";
        final var _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, text);
        return new ChannelSearchMapper(_statement, this.database, new String[] {"Movie","Category"}, 1);
    }

    @Override
    public final SearchResultRowMapper searchSeries(String text) {
        // reads the shared query pool before a statement is taken from it
        final TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.queryPool;
        // Unlike the movie and channel searches, this one reads only Series and applies no locked
        // filter.
        final String _sql = "\n    SELECT seriesId as id, name, cover, 'series' as type \n    FROM Series \n    WHERE name LIKE ? \n    ORDER BY name\n    ";
        final var _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, text);
        return new SearchResultRowMapper(_statement, this.database, new String[] {"Series"});
    }

    @Override
    public final MovieRowConverter searchAll(String text) {
        // reads the shared query pool before a statement is taken from it
        final TreeMap<Integer, RoomSQLiteQuery> pool = RoomSQLiteQuery.queryPool;
        // UNION ALL keeps duplicate rows, and with no ORDER BY the row order is not fixed; only
        // the movie and channel parts filter on locked.
        final String _sql = "\n        SELECT M.streamId as id,M.name,M.streamIcon as cover,'movie' as type FROM Movie M \n            JOIN Category C ON M.categoryId=C.categoryId WHERE C.locked=0 AND (M.name LIKE ? OR C.categoryName LIKE ?)\n        UNION ALL \n        SELECT S.seriesId as id,S.name,S.cover,'series' as type FROM Series S JOIN Category C ON S.categoryId=C.categoryId \n        WHERE (S.name LIKE ? OR C.categoryName LIKE ? OR S.genre LIKE ? OR S.director LIKE ? OR S.`cast` LIKE ?)\n        UNION ALL\n        SELECT Ch.streamId as id,Ch.name,Ch.streamIcon as cover,'live' as type FROM Channel Ch \n            JOIN Category Cat ON Ch.categoryId=Cat.categoryId WHERE Cat.locked=0 AND (Ch.name LIKE ? OR Cat.categoryName LIKE ?)\n    ";
        // Nine placeholders: two in the movie part, five in the series part and two in the channel
        // part.
        final var _statement = RoomSQLiteQuery.acquire(_sql, 9);
        int _argIndex = 1;
        // The same text fills every placeholder, so one term is matched against names, category
        // names and the series genre, director and cast.
        _statement.bindString(_argIndex, text);
        _argIndex = 2;
        _statement.bindString(_argIndex, text);
        _argIndex = 3;
        _statement.bindString(_argIndex, text);
        _argIndex = 4;
        _statement.bindString(_argIndex, text);
        _argIndex = 5;
        _statement.bindString(_argIndex, text);
        _argIndex = 6;
        _statement.bindString(_argIndex, text);
        _argIndex = 7;
        _statement.bindString(_argIndex, text);
        _argIndex = 8;
        _statement.bindString(_argIndex, text);
        _argIndex = 9;
        _statement.bindString(_argIndex, text);
        // Lists all four tables read by the union.
        return new MovieRowConverter(_statement, this.database, new String[] {"Movie","Category","Series","Channel"});
    }
}
