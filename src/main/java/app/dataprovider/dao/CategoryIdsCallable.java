/*
 * Runs one read query on the DAO's database and turns the cursor into a list chosen by kind: kind
 * 0 builds Category objects from six named columns, and any other kind collects the integer in the
 * first column of each row. Both branches close the cursor in a finally block. Kind 0 keeps the
 * statement after call() and releases it in finalize(). Other kinds release it as soon as the rows
 * are read, so for them one statement serves a single call().
 */
package app.dataprovider.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CategoryIdsCallable implements Callable {
    // 0 loads categories, any other value reads a list of ids from the first column
    public final int kind;

    /**
     * Both branches reach the database through this DAO's database field.
     */
    public final CategoryDaoImpl dao;

    /**
     * Pooled query shared by both branches; which method releases it depends on kind.
     */
    public final RoomSQLiteQuery statement;

    public CategoryIdsCallable(CategoryDaoImpl dao, RoomSQLiteQuery statement, int kind) {
        super();
        this.kind = kind;
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                // false skips copying the cursor into memory first, and null passes no
                // cancellation signal.
                final Cursor _cursor = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    // Column indexes are looked up once, before the loop; a column missing from
                    // the result throws here, before any row is read.
                    final var _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    final var _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
                    final var _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
                    final var _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
                    final var _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
                    final var _cursorIndexOfCategoryOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryOrder");
                    // Sized to the row count so the list does not grow while filling; an empty
                    // result gives an empty list, not null.
                    final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpCategoryName;
                        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
                        final String _tmpCategoryType;
                        _tmpCategoryType = _cursor.getString(_cursorIndexOfCategoryType);
                        // locked is stored as an integer and any nonzero value counts as true, so
                        // 1 and 2 both give a locked category and only 0 gives an unlocked one.
                        final Category _item = new Category(_cursor.getInt(_cursorIndexOfCategoryId), _cursor.getInt(_cursorIndexOfParentId), _cursor.getInt(_cursorIndexOfCategoryOrder), _tmpCategoryName, _tmpCategoryType, _cursor.getInt(_cursorIndexOfLocked) != 0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
            default: {
                final DPDatabase_Impl _db = this.dao.database;
                final Cursor _cursor = DBUtil.query(_db, this.statement, false, null);
                try {
                    final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Only column 0 is read, so the query must select the id as its first
                        // column.
                        final var _item = _cursor.getInt(0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Releasing here returns the statement to Room's pool, so this branch cannot
                    // run the same statement a second time.
                    this.statement.release();
                }
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Only kind 0 releases here, because its call() leaves the statement held; other kinds
        // already released it in call() and fall through to Object.finalize().
        switch (this.kind) {
            case 0:
                this.statement.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
