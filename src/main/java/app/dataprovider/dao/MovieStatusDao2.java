/*
 * Implements the MovieStatus DAO. The inserts run callables inside write transactions through
 * CoroutinesRoom. The two reads bind their argument to a pooled query and run it through a
 * cancellable CoroutinesRoom call without a transaction. Both reads map columns to a MovieStatus
 * the same way: movieId goes through the constructor, status and position are set by setter, and
 * the two timestamp columns become Dates through the shared converters field, where a null Date
 * aborts the read. Each read acquires its own statement, and its callable releases it once the
 * cursor is closed.
 */
package app.dataprovider.dao;

import kotlin.coroutines.Continuation;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.CoroutinesRoom;
import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomSQLiteQuery;
import app.state2.DateConverters;
import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.MovieStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class MovieStatusDao2 extends MovieStatusDao {
    public final DPDatabase_Impl database;

    public final MovieStatusInsertAdapter __insertionAdapterOfMovieStatus;

    /**
     * One converter instance serves both reads and every row they map, turning stored Long values
     * into Dates.
     */
    public final DateConverters converters = new DateConverters();

    public MovieStatusDao2(final DPDatabase_Impl __db) {
        this.database = __db;
        this.__insertionAdapterOfMovieStatus = new MovieStatusInsertAdapter(this, __db);
        new EntityDeleteUpdateAdapter(__db, 0);
        new MovieStatusUpdateAdapter(this, __db);
    }

    @Override
    public Object insert(final MovieStatus status, final Continuation<? super Long> $completion) {
        // TransactionCallable kind 0 carries the single status. The true argument asks
        // CoroutinesRoom for a transaction, and the continuation receives a Long.
        return CoroutinesRoom.execute(database, true, new TransactionCallable(this, status, 0), $completion);
    }

    @Override
    public Object insertAll(final List status, final Continuation $completion) {
        // CategoryListCallable kind 1 receives the whole list, again inside a transaction
        // requested by the true argument.
        return CoroutinesRoom.execute(database, true, new CategoryListCallable(this, status, 1), $completion);
    }

    @Override
    public Object getById(final int movieId, final Continuation<? super MovieStatus> $completion) {
        // movieId is matched exactly; when no row matches, the continuation receives null.
        final String _sql = "SELECT * FROM MovieStatus WHERE movieId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, movieId);
        // The signal lets coroutine cancellation stop the running query. The false argument below
        // means no transaction is opened for this read.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<MovieStatus>() {
            @Override
            public MovieStatus call() throws Exception {
                // This runs inside the callable, so the query executes where CoroutinesRoom
                // dispatches it, not on the caller's thread.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column indexes are resolved by name once per query, so a missing column
                    // throws IllegalArgumentException before any row is read.
                    final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movieId");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
                    final MovieStatus _result;
                    // Only the first row is read, and any further matches are ignored.
                    if (_cursor.moveToFirst()) {
                        final int _tmpMovieId;
                        _tmpMovieId = _cursor.getInt(_cursorIndexOfMovieId);
                        _result = new MovieStatus(_tmpMovieId);
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        _result.setStatus(_tmpStatus);
                        final long _tmpPosition;
                        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                        _result.setPosition(_tmpPosition);
                        final Long _tmp;
                        // createdAt may be NULL in the cursor, so it is read into a boxed Long
                        // rather than a primitive long.
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        final Date _tmpCreatedAt;
                        final Date _tmp_1 = converters.toDate(_tmp);
                        // The model takes a non-null Date, so a null result from the converter
                        // ends the read with IllegalStateException instead of storing null.
                        if (_tmp_1 == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        } else {
                            _tmpCreatedAt = _tmp_1;
                        }
                        _result.setCreatedAt(_tmpCreatedAt);
                        final Long _tmp_2;
                        // updatedAt follows the same NULL check and converter rule as createdAt,
                        // and a null Date fails the call the same way.
                        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        }
                        final Date _tmpUpdatedAt;
                        final Date _tmp_3 = converters.toDate(_tmp_2);
                        if (_tmp_3 == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        } else {
                            _tmpUpdatedAt = _tmp_3;
                        }
                        _result.setUpdatedAt(_tmpUpdatedAt);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The statement was acquired outside the callable but is released here, after
                    // the cursor closes, so it must not be reused once the call completes.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getUpdatedAfter(final long updatedAt,
            final Continuation<? super List<MovieStatus>> $completion) {
        // The comparison is strictly greater-than. Example: with updatedAt 100, rows stored at 100
        // and 150 give only the 150 row.
        final String _sql = "SELECT * FROM MovieStatus WHERE updatedAt > ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, updatedAt);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<MovieStatus>>() {
            @Override
            public List<MovieStatus> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movieId");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
                    // The list is presized to the row count. An empty result gives an empty list,
                    // never null.
                    final List<MovieStatus> _result = new ArrayList<MovieStatus>(_cursor.getCount());
                    // Each row maps exactly as in getById, except that one failed Date conversion
                    // aborts the whole list, not just that row.
                    while (_cursor.moveToNext()) {
                        final MovieStatus _item;
                        final int _tmpMovieId;
                        _tmpMovieId = _cursor.getInt(_cursorIndexOfMovieId);
                        _item = new MovieStatus(_tmpMovieId);
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        _item.setStatus(_tmpStatus);
                        final long _tmpPosition;
                        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                        _item.setPosition(_tmpPosition);
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        final Date _tmpCreatedAt;
                        final Date _tmp_1 = converters.toDate(_tmp);
                        if (_tmp_1 == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        } else {
                            _tmpCreatedAt = _tmp_1;
                        }
                        _item.setCreatedAt(_tmpCreatedAt);
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        }
                        final Date _tmpUpdatedAt;
                        final Date _tmp_3 = converters.toDate(_tmp_2);
                        if (_tmp_3 == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        } else {
                            _tmpUpdatedAt = _tmp_3;
                        }
                        _item.setUpdatedAt(_tmpUpdatedAt);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Cursor and statement are freed even if mapping throws part-way through the
                    // rows.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
}
