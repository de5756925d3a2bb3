/*
 * Runs one Room query and maps its result, choosing by kind: kind 0 returns a Boolean from the
 * first column of the first row, and any other kind builds a list of MovieResult objects from
 * twelve named columns. Once the cursor is open, both branches close it and release the statement
 * in a finally block, which hands the statement back to Room's pool after a single call(). dao
 * must be a CategoryDaoImpl for kind 0 and a MovieDaoImpl otherwise, because each branch casts it
 * to reach its database field.
 */
package app.dataprovider.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.Movie;
import com.welbera.dataprovider.models.MovieResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class MovieCallable implements Callable {
    // 0 reads a boolean from the first column, any other value loads movie rows
    public final int kind;

    /**
     * Declared as BaseDao and cast in call(); a DAO that does not match kind throws
     * ClassCastException.
     */
    public final BaseDao dao;

    /**
     * Released in call() once the cursor is open, whether the mapping succeeds or throws.
     */
    public final RoomSQLiteQuery statement;

    public MovieCallable(BaseDao dao, RoomSQLiteQuery statement, int kind) {
        super();
        this.kind = kind;
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                final DPDatabase_Impl _db = ((CategoryDaoImpl) this.dao).database;
                final RoomSQLiteQuery _statement = this.statement;
                final Cursor _cursor = DBUtil.query(_db, _statement, false, null);
                try {
                    // No row yields false; otherwise any nonzero value is true, so 1 gives true
                    // and 0 gives false.
                    return _cursor.moveToFirst() ? Boolean.valueOf(_cursor.getInt(0) != 0) : Boolean.FALSE;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
            default: {
                final DPDatabase_Impl _db = ((MovieDaoImpl) this.dao).database;
                final RoomSQLiteQuery _statement = this.statement;
                final Cursor _cursor = DBUtil.query(_db, _statement, false, null);
                try {
                    // Every index is resolved before the loop, so a query missing any of the
                    // twelve columns fails with an exception before a row is mapped.
                    final var _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "streamId");
                    final var _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
                    final var _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final var _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "streamType");
                    final var _cursorIndexOfStreamIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "streamIcon");
                    final var _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
                    final var _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
                    final var _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    final var _cursorIndexOfContainerExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "containerExtension");
                    final var _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final var _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final var _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                    final List<Movie> _result = new ArrayList<Movie>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Long _tmpPosition;
                        // position can be NULL, so it is read into a boxed Long and left null
                        // instead of becoming 0.
                        if (_cursor.isNull(_cursorIndexOfPosition)) {
                            _tmpPosition = null;
                        } else {
                            _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                        }
                        final String _tmpStatus;
                        // status gets the same treatment: a NULL column stays a null String.
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        }
                        // is_favorite, status and position go through the MovieResult constructor;
                        // the other columns are set through Movie setters below.
                        final Movie movieResult = new MovieResult(_cursor.getInt(_cursorIndexOfIsFavorite) != 0, _tmpStatus, _tmpPosition);
                        movieResult.setStreamId(_cursor.getInt(_cursorIndexOfStreamId));
                        movieResult.setNum(_cursor.getInt(_cursorIndexOfNum));
                        // Nullable text columns are checked first so that NULL stays null in the
                        // object.
                        movieResult.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                        movieResult.setStreamType(_cursor.isNull(_cursorIndexOfStreamType) ? null : _cursor.getString(_cursorIndexOfStreamType));
                        movieResult.setStreamIcon(_cursor.isNull(_cursorIndexOfStreamIcon) ? null : _cursor.getString(_cursorIndexOfStreamIcon));
                        movieResult.setRating(_cursor.isNull(_cursorIndexOfRating) ? null : _cursor.getString(_cursorIndexOfRating));
                        // added, streamId, num and categoryId are read with no null check.
                        movieResult.setAdded(_cursor.getLong(_cursorIndexOfAdded));
                        movieResult.setCategoryId(_cursor.getInt(_cursorIndexOfCategoryId));
                        movieResult.setContainerExtension(_cursor.isNull(_cursorIndexOfContainerExtension) ? null : _cursor.getString(_cursorIndexOfContainerExtension));
                        _result.add(movieResult);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Returns the statement to the pool, so this MovieCallable cannot run the same
                    // query twice.
                    _statement.release();
                }
            }
        }
    }
}
