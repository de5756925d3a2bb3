/*
 * Implements the Favorite queries on Room. Inserts go through CoroutinesRoom.execute inside a
 * transaction. One-shot reads run outside a transaction and carry a CancellationSignal, so
 * cancelling the coroutine can interrupt the query. observeFavorites returns a Flow that Room
 * re-queries whenever the Favorite, Channel, Movie or Series tables change. Each read acquires a
 * pooled RoomSQLiteQuery, binds its arguments by 1-based index, and hands it to a callable that
 * Room runs off the caller's thread.
 */
package app.dataprovider.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import callables.RoomCallable;

import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.Favorite;

import app.state2.DateConverters;
import kotlin.coroutines.Continuation;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import kotlinx.coroutines.flow.Flow;
import app.work.db.ListInsertCallable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class FavoriteDaoImpl extends FavoriteDao {
    /**
     * Database that every query and transaction here runs against; its table invalidations also
     * drive the Flow from observeFavorites.
     */
    public final DPDatabase_Impl __db;

    public final FavoriteInsertAdapter __insertionAdapterOfFavorite;

    public FavoriteDaoImpl(DPDatabase_Impl database) {
        // converters is assigned first, so it is already set if FavoriteInsertAdapter reads it
        // from the DAO reference passed to it on the next lines.
        this.converters = new DateConverters();
        this.__db = database;
        this.__insertionAdapterOfFavorite = new FavoriteInsertAdapter(this, database);
        new FavoriteDeleteAdapter(database);
        new FavoriteUpdateAdapter(this, database);
    }

    public final DateConverters converters;

    @Override
    public Object insert(Favorite o, Continuation continuation) {
        Favorite favorite = (Favorite) o;
        // The boolean true asks Room to run the callable inside a database transaction.
        return CoroutinesRoom.execute(__db, true, new DaoCallable(this, favorite, 0), continuation);
    }

    @Override
    public Object insertAll(List t, Continuation continuation) {
        return CoroutinesRoom.execute(__db, true, new ListInsertCallable(this, 2, t), continuation);
    }

    @Override
    public Object getFavoritesByCategory(final long timestamp, final Continuation<? super List<? extends Favorite>> continuation) {
        // Rows are filtered by updatedAt being strictly greater than timestamp, with no removed
        // filter. For example, timestamp 1000 excludes a row whose updatedAt is 1000 and includes
        // one at 1001.
        final String _sql = "SELECT * FROM Favorite WHERE updatedAt > ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        statement.bindLong(_argIndex, timestamp);
        // Lets coroutine cancellation interrupt the running query.
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, cancellationSignal, new Callable<List<Favorite>>() {
            @Override
            public List<Favorite> call() {
                final DPDatabase_Impl _db = FavoriteDaoImpl.this.__db;
                final RoomSQLiteQuery _statement = statement;
                // false means the cursor is read directly rather than copied first; it is closed
                // in the finally block.
                final Cursor _cursor = DBUtil.query(_db, _statement, false, cancellationSignal);
                try {
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
                    final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
                    final int _cursorIndexOfRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "removed");
                    // Sized from the row count so the list does not grow while it fills.
                    final List<Favorite> _result = new ArrayList<Favorite>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Favorite _item;
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        final int _tmpReference;
                        _tmpReference = _cursor.getInt(_cursorIndexOfReference);
                        final Date _tmpCreatedAt;
                        final Long _tmp;
                        // A NULL createdAt reaches toDate as null; if no Date comes back, the row
                        // is rejected with IllegalStateException because Favorite takes non-null
                        // dates.
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        _tmpCreatedAt = DateConverters.toDate(_tmp);
                        if (_tmpCreatedAt == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                        final Date _tmpUpdatedAt;
                        final Long _tmp_1;
                        // updatedAt follows the same NULL handling and rejection rule as
                        // createdAt.
                        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        }
                        _tmpUpdatedAt = DateConverters.toDate(_tmp_1);
                        if (_tmpUpdatedAt == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                        final int _tmpOrder;
                        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        final int _tmpRemoved;
                        _tmpRemoved = _cursor.getInt(_cursorIndexOfRemoved);
                        _item = new Favorite(_tmpType, _tmpReference, _tmpCreatedAt, _tmpUpdatedAt, _tmpOrder, _tmpRemoved);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Flow observeFavorites() {
        // Joins each favorite to its channel, movie or series according to type, taking the name
        // as title and the stream icon or series cover as icon. Removed favorites are dropped, the
        // union is ordered by the order column, and UNION also drops exact duplicate rows.
        final String _sql = "\n" +
            "            SELECT * FROM\n" +
            "            (SELECT F.*,C.name AS title,C.streamIcon AS icon from Favorite F JOIN Channel C ON F.reference=C.streamId WHERE F.type='live' AND removed=0\n" +
            "            UNION\n" +
            "            SELECT F.*,M.name AS title,M.streamIcon AS icon from Favorite F JOIN Movie M ON F.reference=M.streamId WHERE F.type='movie' AND removed = 0\n" +
            "            UNION\n" +
            "            SELECT F.*,S.name AS title,S.cover AS icon from Favorite F JOIN Series S ON F.reference=S.seriesId WHERE F.type='series' AND removed=0)\n" +
            "            ORDER BY `order`\n" +
            "    ";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room watches these tables; a write to any of them re-runs the query and emits a new
        // list.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"Favorite",
            "Channel",
            "Movie",
            "Series"}, new QueryResultCallable(this, statement, 2));
    }

    @Override
    public Object findFavorite(final String type, final int reference,
        final Continuation continuation) {
        // Counts favorites that match both type and reference and are not removed; the result is 0
        // when none match.
        final String _sql = "SELECT COUNT(*) FROM Favorite WHERE type=? AND reference=? AND removed=0";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        statement.bindString(_argIndex, type);
        _argIndex = 2;
        statement.bindLong(_argIndex, reference);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, cancellationSignal, new RoomCallable(this, 3, statement), continuation);
    }

    // Reads the highest `order` among the type's favorites that are not removed.
    @Override
    public Object deleteFavoritesByType(final String type, final Continuation continuation) {
        // COALESCE turns the NULL that MAX returns over zero rows into 0, so a type with no active
        // favorites reads 0.
        final String _sql = "SELECT COALESCE(MAX(`order`),0) FROM Favorite WHERE type=? AND removed=0";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        statement.bindString(_argIndex, type);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, cancellationSignal, new DbCallable(this, statement, 2), continuation);
    }

}
