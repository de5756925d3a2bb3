/*
 * Implements the CatchupUpdated DAO on the app's database. The two inserts hand a callable to
 * CoroutinesRoom, so they suspend and run inside a write transaction. getByChannel reads
 * synchronously on the calling thread. Both inserts reach the insertion adapter created in the
 * constructor through the public insertionAdapter field, so that field must be set before any
 * insert runs.
 */
package app.dataprovider.dao;

import kotlin.coroutines.Continuation;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.CoroutinesRoom;
import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.CatchupUpdated;

import app.work.db.DeleteOrUpdateAdapter;
import app.work.db.InsertAdapter;

import java.util.List;

public final class CatchupUpdatedDaoImpl extends CatchupUpdatedDao {
    public final DPDatabase_Impl database;

    public final InsertAdapter insertionAdapter;

    public CatchupUpdatedDaoImpl(final DPDatabase_Impl __db) {
        super();
        this.database = __db;
        this.insertionAdapter = new InsertAdapter(__db, 3);
        new CatchupUpdatedDeletionAdapter(__db);
        new DeleteOrUpdateAdapter(__db, 2);
    }

    @Override
    public Object insert(final CatchupUpdated updated, final Continuation<? super Long> $completion) {
        // QueryCallable kind 0 wraps insertAndReturnId in a transaction, so the continuation
        // receives the new row id as a Long.
        return CoroutinesRoom.execute(database, true, new QueryCallable(this, updated, 0), $completion);
    }

    @Override
    public Object insertAll(final List updated, final Continuation $completion) {
        // InsertListCallable kind 0 writes the whole list in one transaction, so if any row fails,
        // none of the list is committed.
        return CoroutinesRoom.execute(database, true, new InsertListCallable(this, updated, 0), $completion);
    }

    @Override
    public CatchupUpdated getByChannel(final int channelId) {
        final String _sql = "\n        SELECT * FROM CatchupUpdated\n        WHERE channel = ? LIMIT 1\n    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, channelId);
        // Fails fast if a suspending transaction is open, because this query runs directly on the
        // caller's thread.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
            final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final CatchupUpdated _result;
            // LIMIT 1 allows at most one row, and no row for the channel gives null. Example:
            // channelId 7 with a stored row (7, 42) yields CatchupUpdated(7, 42).
            if (_cursor.moveToFirst()) {
                final int _tmpChannel;
                _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
                final long _tmpUpdated;
                _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
                _result = new CatchupUpdated(_tmpChannel, _tmpUpdated);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled statement released even when a column lookup
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
