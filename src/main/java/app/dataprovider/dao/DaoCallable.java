/*
 * A Callable that runs one of four database jobs, chosen by the should code, against a DAO passed
 * in as BaseDao and an argument passed in as Object. Each branch casts both values to the types it
 * needs: FavoriteDaoImpl with a Favorite, ProgramDaoImpl or RoomReminderDao with a prepared
 * RoomSQLiteQuery, or RoomReminderDao with a Reminder. The caller must therefore build each
 * instance with a matching set of values, or the casts throw. The two writes run inside a
 * transaction and return the new row id. The two reads run the query, map the rows, and then close
 * the cursor and release the query. call does its work on whichever thread invokes it.
 */
package app.dataprovider.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.welbera.dataprovider.models.Favorite;
import com.welbera.dataprovider.models.Program;
import com.welbera.dataprovider.models.Reminder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class DaoCallable implements Callable {
    /**
     * This code selects the branch in call. Only 0, 1 and 5 are matched explicitly, and every
     * other value runs the reminder query.
     */
    public final int should;
    /**
     * This is the branch's input: the Favorite or Reminder to insert, or the RoomSQLiteQuery to
     * run. Its type must match should.
     */
    public final Object stuffs;
    /**
     * Each branch casts this to the concrete DAO whose database and adapters it needs.
     */
    public final BaseDao db;

    public DaoCallable(BaseDao db, Object stuffs, int should) {
        this.should = should;
        this.db = db;
        this.stuffs = stuffs;
    }

    @Override
    public final Object call() {
        // 0: insert a favorite, 1: load a single program, 5: insert a reminder, otherwise: load
        // reminders
        switch (should) {
            case 0: {
                var fdao = (FavoriteDaoImpl) db;
                RoomDatabase database = fdao.__db;
                // endTransaction sits in finally and commits only if setTransactionSuccessful has
                // already run. If the insert throws, the transaction rolls back and no partial
                // write remains.
                database.beginTransaction();
                Long _id;
                try {
                    // The returned row id is boxed as a Long so that it fits the Object return
                    // type.
                    _id = fdao.__insertionAdapterOfFavorite.insertAndReturnId((Favorite) stuffs);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // This point is reached only after a commit, because a failed insert propagates
                // its exception instead.
                return _id;
            }

            case 1: {
                var pdao = (ProgramDaoImpl) db;
                RoomSQLiteQuery __sqliteTransformed1 = (RoomSQLiteQuery) stuffs;
                // The false and null arguments mean the cursor is not copied and no cancellation
                // signal is used.
                Cursor __cursor = DBUtil.query(pdao.database, __sqliteTransformed1, false, null);
                Program _result;
                try {
                    // Every index lookup happens inside try. A missing column therefore throws
                    // while finally still closes the cursor and releases the query.
                    int _cursorIndexOfStopTimestamp;
                    int _cursorIndexOfId;
                    int _cursorIndexOfTitle;
                    int _cursorIndexOfDescription;
                    int _cursorIndexOfChannelId;
                    int _cursorIndexOfStartTimestamp;
                    _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(__cursor, "id");
                    _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(__cursor, "title");
                    _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(__cursor, "description");
                    _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(__cursor, "channelId");
                    _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(__cursor, "startTimestamp");
                    _cursorIndexOfStopTimestamp = CursorUtil.getColumnIndexOrThrow(__cursor, "stopTimestamp");
                    // Only the first row is used, and an empty result makes call return null
                    // instead of throwing.
                    if (__cursor.moveToFirst()) {
                        String _tmpTitle;
                        String _tmpDescription1;
                        String _tmpChannelId;
                        String _tmpDescription;
                        int _tmpId;
                        long _tmpStartTimestamp;
                        long _tmpStopTimestamp;

                        _tmpId = __cursor.getInt(_cursorIndexOfId);
                        if (__cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = __cursor.getString(_cursorIndexOfTitle);
                        }
                        // Description is read without an isNull check, unlike the title and
                        // channel id.
                        _tmpDescription1 = __cursor.getString(_cursorIndexOfDescription);
                        if (__cursor.isNull(_cursorIndexOfChannelId)) {
                            _tmpChannelId = null;
                        } else {
                            _tmpChannelId = __cursor.getString(_cursorIndexOfChannelId);
                        }
                        _tmpDescription = _tmpChannelId;
                        _tmpStartTimestamp = __cursor.getLong(_cursorIndexOfStartTimestamp);
                        _tmpStopTimestamp = __cursor.getLong(_cursorIndexOfStopTimestamp);
                        _result = new Program(_tmpId, _tmpTitle, _tmpDescription1, _tmpDescription, _tmpStartTimestamp, _tmpStopTimestamp);
                    } else {
                        _result = null;
                    }
                } finally {
                    // These two steps run even when an error occurs. Releasing the query returns
                    // it to Room's pool, so the caller must not reuse it after call returns.
                    __cursor.close();
                    __sqliteTransformed1.release();
                }
                return _result;
            }
            case 5: {
                var rdao = (RoomReminderDao) db;
                RoomDatabase database = rdao.database;
                // This uses the same transaction pattern as the favorite insert. The return inside
                // try still runs endTransaction, after setTransactionSuccessful, so the row is
                // committed before its id is handed back.
                database.beginTransaction();
                try {
                    Long _id = rdao.insertionAdapter.insertAndReturnId((Reminder) stuffs);
                    database.setTransactionSuccessful();
                    return _id;
                } finally {
                    database.endTransaction();
                }
            }
            default: {
                var rdao = (RoomReminderDao) db;
                RoomSQLiteQuery __sqliteTransformed = (RoomSQLiteQuery) stuffs;
                // This branch handles the cursor in the same way as the program read, but it keeps
                // every row instead of only the first.
                Cursor __cursor2 = DBUtil.query(rdao.database, __sqliteTransformed, false, null);
                final List<Reminder> _result2;
                try {
                    int _cursorIndexOfId;
                    int _cursorIndexOfTitle;
                    int _cursorIndexOfDescription;
                    int _cursorIndexOfChannelId;
                    int _cursorIndexOfChannelTitle;
                    int _cursorIndexOfStartTimestamp;
                    int _cursorIndexOfStopTimestamp;


                    // All seven columns must be present, or the lookup throws before any row is
                    // read and finally still cleans up.
                    _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(__cursor2, "id");
                    _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(__cursor2, "title");
                    _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(__cursor2, "description");
                    _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(__cursor2, "channelId");
                    _cursorIndexOfChannelTitle = CursorUtil.getColumnIndexOrThrow(__cursor2, "channelTitle");
                    _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(__cursor2, "startTimestamp");
                    _cursorIndexOfStopTimestamp = CursorUtil.getColumnIndexOrThrow(__cursor2, "stopTimestamp");
                    // The list is sized to the row count, so no rows gives an empty list, never
                    // null.
                    _result2 = new ArrayList<Reminder>(__cursor2.getCount());
                    while (__cursor2.moveToNext()) {
                        final Reminder _item;
                        final int _tmpId;
                        _tmpId = __cursor2.getInt(_cursorIndexOfId);
                        final String _tmpTitle;
                        if (__cursor2.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = __cursor2.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpDescription;
                        // Only the title is null-checked in this branch, and description and
                        // channelTitle are read directly.
                        _tmpDescription = __cursor2.getString(_cursorIndexOfDescription);
                        final int _tmpChannelId;
                        // Here channelId is read as an int, while the program branch reads its
                        // channelId column as text.
                        _tmpChannelId = __cursor2.getInt(_cursorIndexOfChannelId);
                        final String _tmpChannelTitle;
                        _tmpChannelTitle = __cursor2.getString(_cursorIndexOfChannelTitle);
                        final long _tmpStartTimestamp;
                        _tmpStartTimestamp = __cursor2.getLong(_cursorIndexOfStartTimestamp);
                        final long _tmpStopTimestamp;
                        _tmpStopTimestamp = __cursor2.getLong(_cursorIndexOfStopTimestamp);
                        _item = new Reminder(_tmpId, _tmpTitle, _tmpDescription, _tmpChannelId, _tmpChannelTitle, _tmpStartTimestamp, _tmpStopTimestamp);
                        _result2.add(_item);
                    }
                } finally {
                    // The cursor is closed and the pooled query released whether the mapping
                    // succeeds or throws.
                    __cursor2.close();
                    __sqliteTransformed.release();
                }
                return _result2;
            }

        }
    }
}
