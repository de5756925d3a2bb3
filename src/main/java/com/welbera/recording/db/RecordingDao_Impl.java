/*
 * Room data access for the Recording table. Every write runs through CoroutinesRoom.execute with
 * the transaction flag set. Each write is wrapped in beginTransaction, setTransactionSuccessful
 * and endTransaction, so the change commits only if nothing throws. Entity adapters bind all seven
 * columns in the same fixed order. Shared statements are acquired before use and released
 * afterwards. On the read side, get returns one row or null, while all and getCompleted build
 * paging sources whose convertRows turns each cursor row into a Recording.
 */
package com.welbera.recording.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import androidx.paging.DataSource;
import androidx.paging.PagingSource;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.paging.LimitOffsetPagingSource;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

public final class RecordingDao_Impl implements RecordingDao {
  private final RoomDatabase __db;

  /**
   * Binds id, title, url, path, duration, startTime and status to slots 1 to 7, in the order the
   * columns are listed.
   */
  private final EntityInsertionAdapter<Recording> __insertionAdapterOfRecording;

  private final EntityDeletionOrUpdateAdapter<Recording> __deletionAdapterOfRecording;

  private final EntityDeletionOrUpdateAdapter<Recording> __updateAdapterOfRecording;

  /**
   * The two shared statements keep one compiled statement for reuse, so each caller must acquire
   * it and then release it in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  public RecordingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecording = new EntityInsertionAdapter<Recording>(__db) {
      @Override
      public String createQuery() {
        // The nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next rowid. For
        // example, inserting a Recording with id 0 into a table whose highest id is 7 stores id 8.
        // Because of OR ABORT, a clash with an existing id throws instead of replacing the row.
        return "INSERT OR ABORT INTO `Recording` (`id`,`title`,`url`,`path`,`duration`,`startTime`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Recording value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getTitle());
        stmt.bindString(3, value.getUrl());
        stmt.bindString(4, value.getPath());
        stmt.bindLong(5, value.getDuration());
        stmt.bindLong(6, value.getStartTime());
        stmt.bindString(7, value.getStatus());
      }
    };
    this.__deletionAdapterOfRecording = new EntityDeletionOrUpdateAdapter<Recording>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so the other fields of the Recording passed in do not affect which
        // row is removed.
        return "DELETE FROM `Recording` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Recording value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRecording = new EntityDeletionOrUpdateAdapter<Recording>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Recording` SET `id` = ?,`title` = ?,`url` = ?,`path` = ?,`duration` = ?,`startTime` = ?,`status` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Recording value) {
        // The id is bound twice. Slot 1 rewrites the id column with the same value, and slot 8 is
        // the WHERE key. A Recording whose id is not stored therefore updates zero rows without an
        // error.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getTitle());
        stmt.bindString(3, value.getUrl());
        stmt.bindString(4, value.getPath());
        stmt.bindLong(5, value.getDuration());
        stmt.bindLong(6, value.getStartTime());
        stmt.bindString(7, value.getStatus());
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Recording WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Recording SET status=? WHERE id=?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every column maps directly to a long or a String, so no type
   * converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insert(final Recording item, Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The id returned here is the one SQLite assigned, which is how a caller learns the id
          // that nullif produced.
          final Long _result = __insertionAdapterOfRecording.insertAndReturnId(item);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Runs even if the insert throws. Without setTransactionSuccessful having been reached,
          // ending the transaction rolls it back.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final Recording item, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>)(() -> {
      __db.beginTransaction();
      try {
        // The count of affected rows from handle is discarded, so deleting a Recording that is not
        // stored completes normally.
        __deletionAdapterOfRecording.handle(item);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }), continuation);
  }

  @Override
  public Object update(final Recording item, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfRecording.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateStatus(final int id, final String status, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Binding happens before the try blocks. The outer finally still returns the statement to
        // the shared slot if the update or the transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
        int _argIndex = 1;
        // Status fills slot 1 and id fills slot 2, matching the order of the two placeholders in
        // the SQL.
        _stmt.bindString(_argIndex, status);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateStatus.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final int id, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Uses the same acquire, bind, execute and release pattern as updateStatus, with a single
        // slot for the id.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object get(final int id, Continuation<? super Recording> continuation) {
    // Unused read of the shared query pool.
    final TreeMap<Integer, RoomSQLiteQuery> queryPool = RoomSQLiteQuery.queryPool;
    final String _sql = "SELECT * FROM Recording WHERE id=?";
    // One argument slot is requested because the SQL has a single placeholder, filled with the id
    // just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The signal is passed both to execute and to DBUtil.query, so cancelling the calling
    // coroutine can stop the running query.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // False runs the read outside a transaction, since it is a single SELECT.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Recording>() {
      @Override
      public Recording call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Each index is looked up by name and throws if the column is absent, so a schema change
          // fails loudly rather than reading the wrong column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final Recording _result;
          // Only the first row is read. When no Recording has this id, the cursor is empty and the
          // method returns null.
          if (_cursor.moveToFirst()) {
            final int _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final long _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final long _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final String _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _result = new Recording(_tmpId,_tmpTitle,_tmpUrl,_tmpPath,_tmpDuration,_tmpStartTime,_tmpStatus);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The pooled query is released only after the cursor is closed, once the row has been
          // copied out.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public PagingSource<Integer, Recording> all() {
    // Unused read of the shared query pool.
    final TreeMap<Integer, RoomSQLiteQuery> queryPool = RoomSQLiteQuery.queryPool;
    final String _sql = "SELECT * FROM Recording";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Passing the table name ties the source to Recording, so writes to that table invalidate it
    // and paging reloads.
    return new LimitOffsetPagingSource<Recording>(_statement, __db, "Recording") {
      @Override
      public List<Recording> convertRows(final Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
        final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(cursor, "path");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
        // The list is presized to the page's row count to avoid growing it while filling.
        final List<Recording> _result = new ArrayList<Recording>(cursor.getCount());
        // The cursor starts before the first row, so moveToNext visits every row of the page,
        // including the first.
        while(cursor.moveToNext()) {
          final Recording _item;
          final int _tmpId;
          _tmpId = cursor.getInt(_cursorIndexOfId);
          final String _tmpTitle;
          _tmpTitle = cursor.getString(_cursorIndexOfTitle);
          final String _tmpUrl;
          _tmpUrl = cursor.getString(_cursorIndexOfUrl);
          final String _tmpPath;
          _tmpPath = cursor.getString(_cursorIndexOfPath);
          final long _tmpDuration;
          _tmpDuration = cursor.getLong(_cursorIndexOfDuration);
          final long _tmpStartTime;
          _tmpStartTime = cursor.getLong(_cursorIndexOfStartTime);
          final String _tmpStatus;
          _tmpStatus = cursor.getString(_cursorIndexOfStatus);
          _item = new Recording(_tmpId,_tmpTitle,_tmpUrl,_tmpPath,_tmpDuration,_tmpStartTime,_tmpStatus);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public Object updateStatus(final long[] id, final String status, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The IN list is sized at call time. For example, ids {4, 9} produce UPDATE Recording SET
        // status=? WHERE id in (?,?), with status bound in slot 1, 4 in slot 2 and 9 in slot 3.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder().append("UPDATE Recording SET status=? WHERE id in (");
        final int _inputSize = id.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each call rather than held as a shared statement, because the SQL text
        // changes with the array length.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindString(_argIndex, status);
        _argIndex = 2;
        // The slot index starts at 2 and rises once per id, so the ids follow the status slot in
        // array order.
        for (long _item : id) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public DataSource.Factory<Integer, Recording> getCompleted() {
    // Unused read of the shared query pool.
    final TreeMap<Integer, RoomSQLiteQuery> queryPool = RoomSQLiteQuery.queryPool;
    // Only rows whose status is exactly 'completed' are returned. This is the same column that
    // both updateStatus overloads write.
    final String _sql = "SELECT * FROM Recording WHERE status='completed'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each create call builds a new data source over the same pooled query. This lets the paging
    // library replace an invalidated source with a fresh one.
    return new DataSource.Factory<Integer, Recording>() {
      @Override
      public LimitOffsetDataSource<Recording> create() {
        // The false flag reads pages outside a transaction. The true flag registers the table
        // observer at once, so changes to Recording invalidate the source from the start.
        return new LimitOffsetDataSource<Recording>(__db, _statement, false, true, "Recording") {
          @Override
          public List<Recording> convertRows(final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            // Rows are copied the same way as in all(), presized to the page's row count.
            final List<Recording> _result = new ArrayList<Recording>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Recording _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final String _tmpTitle;
              _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              final String _tmpUrl;
              _tmpUrl = cursor.getString(_cursorIndexOfUrl);
              final String _tmpPath;
              _tmpPath = cursor.getString(_cursorIndexOfPath);
              final long _tmpDuration;
              _tmpDuration = cursor.getLong(_cursorIndexOfDuration);
              final long _tmpStartTime;
              _tmpStartTime = cursor.getLong(_cursorIndexOfStartTime);
              final String _tmpStatus;
              _tmpStatus = cursor.getString(_cursorIndexOfStatus);
              _item = new Recording(_tmpId,_tmpTitle,_tmpUrl,_tmpPath,_tmpDuration,_tmpStartTime,_tmpStatus);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }
}
