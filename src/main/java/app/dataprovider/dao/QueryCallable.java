/*
 * Runs one of three database jobs for a suspending DAO method, chosen by kind. Kind 0 inserts a
 * CatchupUpdated through its DAO's insertion adapter and returns the row id. Kind 1 maps Program
 * rows. Any other kind maps series rows into SeriesResult objects. owner and obj must match the
 * kind: obj is the entity for kind 0 and an already-bound RoomSQLiteQuery for the reads. The read
 * branches close their cursor and release the query, so an instance serves a single call.
 */
package app.dataprovider.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import com.welbera.dataprovider.models.CatchupUpdated;
import com.welbera.dataprovider.models.Program;
import com.welbera.dataprovider.models.Series;
import com.welbera.dataprovider.models.SeriesResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {
    /**
     * Fixed at construction; it alone decides which branch call() takes.
     */
    public final int kind;

    /**
     * Cast to a concrete DAO in each branch, so an owner of the wrong type throws
     * ClassCastException.
     */
    public final BaseDao owner;

    public QueryCallable(BaseDao owner, Object obj, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.obj = obj;
    }

    /**
     * Untyped payload whose meaning depends on kind: an entity to insert, or a bound query to run.
     */
    public final Object obj;

    @Override
    public final Object call() {
        // kind picks the DAO and the work: 0 inserts a CatchupUpdated, 1 reads programs, else reads series
        switch (kind) {
            // All cases share the switch's single block scope, which is why each local has a
            // distinct name such as _result, _result_1 and _result_2.
            case 0:
                final CatchupUpdatedDaoImpl catchupUpdatedDaoImpl = (CatchupUpdatedDaoImpl) owner;
                final RoomDatabase database = catchupUpdatedDaoImpl.database;
                final Long _result;
                // Insert and commit pair up. If insertAndReturnId throws, setTransactionSuccessful
                // is skipped and endTransaction rolls the insert back.
                database.beginTransaction();
                try {
                    // The returned Long is the row id of the inserted CatchupUpdated.
                    _result = catchupUpdatedDaoImpl.insertionAdapter.insertAndReturnId((CatchupUpdated) obj);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            // Case 0 returns from inside its try, so control never falls through into this case.
            case 1:
                final ProgramDaoImpl programDaoImpl = (ProgramDaoImpl) owner;
                final RoomSQLiteQuery _statement = (RoomSQLiteQuery) obj;
                // The caller binds the query's arguments beforehand. This branch only executes and
                // maps the query, without a transaction of its own.
                final Cursor _cursor = DBUtil.query(programDaoImpl.database, _statement, false, null);
                try {
                    // Columns are looked up by name, so their order in the SELECT does not matter,
                    // but any missing column throws IllegalArgumentException.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
                    final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
                    final int _cursorIndexOfStopTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "stopTimestamp");
                    // Sized from the row count, so no rows give an empty list.
                    final List<Program> _result_1 = new ArrayList<Program>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Program _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpTitle;
                        // title and channelId are NULL-checked and may end up null. description
                        // and the two timestamps are read without a check.
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        final String _tmpChannelId;
                        if (_cursor.isNull(_cursorIndexOfChannelId)) {
                            _tmpChannelId = null;
                        } else {
                            // channelId is read as text and passed to Program as a String, not an
                            // int.
                            _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
                        }
                        final long _tmpStartTimestamp;
                        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
                        final long _tmpStopTimestamp;
                        _tmpStopTimestamp = _cursor.getLong(_cursorIndexOfStopTimestamp);
                        // Example: a row (3, 'News', 'Daily', '12', 1000, 2000) becomes Program(3,
                        // "News", "Daily", "12", 1000, 2000).
                        _item = new Program(_tmpId, _tmpTitle, _tmpDescription, _tmpChannelId, _tmpStartTimestamp, _tmpStopTimestamp);
                        _result_1.add(_item);
                    }
                    return _result_1;
                } finally {
                    _cursor.close();
                    // Releasing returns the query to Room's pool, so the query passed in obj must
                    // not be used after call() returns.
                    _statement.release();
                }
            default:
                // Covers every kind other than 0 and 1, so any other kind lands here and fails on
                // this cast unless owner is a SeriesDaoImpl.
                final SeriesDaoImpl seriesDaoImpl = (SeriesDaoImpl) owner;
                final RoomSQLiteQuery _statement_1 = (RoomSQLiteQuery) obj;
                final Cursor _cursor_1 = DBUtil.query(seriesDaoImpl.database, _statement_1, false, null);
                try {
                    // The query must expose all eighteen named columns, including episodeId,
                    // position, status and is_favorite. Any missing one throws before rows are
                    // read.
                    final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor_1, "num");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor_1, "name");
                    final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor_1, "seriesId");
                    final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor_1, "cover");
                    final int _cursorIndexOfPlot = CursorUtil.getColumnIndexOrThrow(_cursor_1, "plot");
                    final int _cursorIndexOfCast = CursorUtil.getColumnIndexOrThrow(_cursor_1, "cast");
                    final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor_1, "director");
                    final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor_1, "genre");
                    final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor_1, "releaseDate");
                    final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor_1, "lastModified");
                    final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor_1, "rating");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor_1, "categoryId");
                    final int _cursorIndexOfYoutubeTrailer = CursorUtil.getColumnIndexOrThrow(_cursor_1, "youtubeTrailer");
                    final int _cursorIndexOfEpisodeRunTime = CursorUtil.getColumnIndexOrThrow(_cursor_1, "episodeRunTime");
                    final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor_1, "episodeId");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor_1, "position");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor_1, "status");
                    final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor_1, "is_favorite");
                    final List<Series> _result_2 = new ArrayList<Series>(_cursor_1.getCount());
                    while (_cursor_1.moveToNext()) {
                        // episodeId, position and status are boxed, so a NULL column becomes null
                        // instead of a primitive value.
                        final Integer _tmpEpisodeId;
                        if (_cursor_1.isNull(_cursorIndexOfEpisodeId)) {
                            _tmpEpisodeId = null;
                        } else {
                            _tmpEpisodeId = _cursor_1.getInt(_cursorIndexOfEpisodeId);
                        }
                        final Long _tmpPosition;
                        if (_cursor_1.isNull(_cursorIndexOfPosition)) {
                            _tmpPosition = null;
                        } else {
                            _tmpPosition = _cursor_1.getLong(_cursorIndexOfPosition);
                        }
                        final String _tmpStatus;
                        if (_cursor_1.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = _cursor_1.getString(_cursorIndexOfStatus);
                        }
                        final boolean _tmpFavorite;
                        final int _tmp;
                        _tmp = _cursor_1.getInt(_cursorIndexOfFavorite);
                        // Any nonzero stored value counts as favourite: 1 or 2 gives true, and
                        // only 0 gives false.
                        _tmpFavorite = _tmp != 0;
                        final SeriesResult _item_1;
                        // These four values go through the constructor, and the fourteen remaining
                        // columns are applied by setters below.
                        _item_1 = new SeriesResult(_tmpFavorite, _tmpEpisodeId, _tmpStatus, _tmpPosition);
                        final int _tmpNum;
                        // num, name, seriesId, lastModified, rating, categoryId and episodeRunTime
                        // are read without a NULL check. cover, plot, cast, director, genre,
                        // releaseDate and youtubeTrailer are checked and may be null.
                        _tmpNum = _cursor_1.getInt(_cursorIndexOfNum);
                        _item_1.setNum(_tmpNum);
                        final String _tmpName;
                        _tmpName = _cursor_1.getString(_cursorIndexOfName);
                        _item_1.setName(_tmpName);
                        final int _tmpSeriesId;
                        _tmpSeriesId = _cursor_1.getInt(_cursorIndexOfSeriesId);
                        _item_1.setSeriesId(_tmpSeriesId);
                        final String _tmpCover;
                        if (_cursor_1.isNull(_cursorIndexOfCover)) {
                            _tmpCover = null;
                        } else {
                            _tmpCover = _cursor_1.getString(_cursorIndexOfCover);
                        }
                        _item_1.setCover(_tmpCover);
                        final String _tmpPlot;
                        if (_cursor_1.isNull(_cursorIndexOfPlot)) {
                            _tmpPlot = null;
                        } else {
                            _tmpPlot = _cursor_1.getString(_cursorIndexOfPlot);
                        }
                        _item_1.setPlot(_tmpPlot);
                        final String _tmpCast;
                        if (_cursor_1.isNull(_cursorIndexOfCast)) {
                            _tmpCast = null;
                        } else {
                            _tmpCast = _cursor_1.getString(_cursorIndexOfCast);
                        }
                        _item_1.setCast(_tmpCast);
                        final String _tmpDirector;
                        if (_cursor_1.isNull(_cursorIndexOfDirector)) {
                            _tmpDirector = null;
                        } else {
                            _tmpDirector = _cursor_1.getString(_cursorIndexOfDirector);
                        }
                        _item_1.setDirector(_tmpDirector);
                        final String _tmpGenre;
                        if (_cursor_1.isNull(_cursorIndexOfGenre)) {
                            _tmpGenre = null;
                        } else {
                            _tmpGenre = _cursor_1.getString(_cursorIndexOfGenre);
                        }
                        _item_1.setGenre(_tmpGenre);
                        final String _tmpReleaseDate;
                        if (_cursor_1.isNull(_cursorIndexOfReleaseDate)) {
                            _tmpReleaseDate = null;
                        } else {
                            _tmpReleaseDate = _cursor_1.getString(_cursorIndexOfReleaseDate);
                        }
                        _item_1.setReleaseDate(_tmpReleaseDate);
                        final int _tmpLastModified;
                        _tmpLastModified = _cursor_1.getInt(_cursorIndexOfLastModified);
                        _item_1.setLastModified(_tmpLastModified);
                        final int _tmpRating;
                        _tmpRating = _cursor_1.getInt(_cursorIndexOfRating);
                        _item_1.setRating(_tmpRating);
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor_1.getInt(_cursorIndexOfCategoryId);
                        _item_1.setCategoryId(_tmpCategoryId);
                        final String _tmpYoutubeTrailer;
                        if (_cursor_1.isNull(_cursorIndexOfYoutubeTrailer)) {
                            _tmpYoutubeTrailer = null;
                        } else {
                            _tmpYoutubeTrailer = _cursor_1.getString(_cursorIndexOfYoutubeTrailer);
                        }
                        _item_1.setYoutubeTrailer(_tmpYoutubeTrailer);
                        final int _tmpEpisodeRunTime;
                        _tmpEpisodeRunTime = _cursor_1.getInt(_cursorIndexOfEpisodeRunTime);
                        _item_1.setEpisodeRunTime(_tmpEpisodeRunTime);
                        // The List<Series> holds SeriesResult objects, which compiles only because
                        // SeriesResult is assignable to Series.
                        _result_2.add(_item_1);
                    }
                    return _result_2;
                } finally {
                    _cursor_1.close();
                    // As in the program branch, the passed-in query is released here and must not
                    // be reused.
                    _statement_1.release();
                }
        }
    }
}
