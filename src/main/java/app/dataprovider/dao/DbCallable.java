/*
 * Runs one DAO operation chosen by kind, each with its own DAO class and argument type. Kind 0
 * maps a query's rows to Category objects, and kind 2 returns the integer in the first row's first
 * column. The write kinds hand a Category or a list to an adapter inside a transaction that
 * commits only if the adapter returns normally, then give back Unit.INSTANCE. Statement release
 * differs between the query kinds: kind 2 releases its query in call(), kind 0 only in finalize().
 */
package app.dataprovider.dao;

import kotlin.Unit;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import android.database.Cursor;

import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class DbCallable implements Callable {
    // selects the work done by call(): 0 loads categories, 1 handles one category,
    // 2 reads a count, 3 and above insert a list in a transaction
    public final int kind;

    /**
     * Cast per kind to CategoryDaoImpl, FavoriteDaoImpl, HistoryDaoImpl or RoomReminderDao; a DAO
     * that does not match the kind throws ClassCastException in call().
     */
    public final BaseDao dao;

    /**
     * A RoomSQLiteQuery for kinds 0 and 2, a Category for kind 1, and a List for kinds 3 and
     * above.
     */
    public final Object argument;

    public DbCallable(BaseDao dao, Object argument, int kind) {
        super();
        this.kind = kind;
        this.dao = dao;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                // false skips copying the cursor, and null passes no cancellation signal.
                final Cursor _cursor = DBUtil.query(((CategoryDaoImpl) this.dao).database, (RoomSQLiteQuery) this.argument, false, null);
                try {
                    final var _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    final var _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
                    final var _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
                    final var _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
                    final var _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
                    final var _cursorIndexOfCategoryOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryOrder");
                    // Capacity matches the row count; an empty result returns an empty list.
                    final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpCategoryName;
                        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
                        final String _tmpCategoryType;
                        _tmpCategoryType = _cursor.getString(_cursorIndexOfCategoryType);
                        final Category _item = new Category(_cursor.getInt(_cursorIndexOfCategoryId), _cursor.getInt(_cursorIndexOfParentId), _cursor.getInt(_cursorIndexOfCategoryOrder), _tmpCategoryName, _tmpCategoryType, _cursor.getInt(_cursorIndexOfLocked) != 0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
            case 1: {
                final CategoryDaoImpl categoryDao = (CategoryDaoImpl) this.dao;
                final RoomDatabase _db = categoryDao.database;
                // Begun before the adapter call so the change commits as one unit; an exception
                // from handle skips setTransactionSuccessful, and endTransaction then rolls it
                // back.
                _db.beginTransaction();
                try {
                    categoryDao.categoryUpdateAdapter.handle((Category) this.argument);
                    _db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    _db.endTransaction();
                }
            }
            case 2: {
                // This kind reaches the database through FavoriteDaoImpl's __db field, not a field
                // named database.
                final DPDatabase_Impl _db = ((FavoriteDaoImpl) this.dao).__db;
                final RoomSQLiteQuery _statement = (RoomSQLiteQuery) this.argument;
                final Cursor _cursor = DBUtil.query(_db, _statement, false, null);
                try {
                    // An empty result gives 0 rather than null; for example, a query matching no
                    // row returns 0, and a first row holding 5 returns 5.
                    return _cursor.moveToFirst() ? Integer.valueOf(_cursor.getInt(0)) : Integer.valueOf(0);
                } finally {
                    _cursor.close();
                    // Released after the cursor closes, so this kind owns its statement and runs
                    // it only once.
                    _statement.release();
                }
            }
            case 3: {
                final HistoryDaoImpl insertDao = (HistoryDaoImpl) this.dao;
                final RoomDatabase _db = insertDao.database;
                _db.beginTransaction();
                try {
                    // Every row of the list goes in within one transaction; a failure partway
                    // rolls back the rows already inserted.
                    insertDao.insertAdapter.insert((List) this.argument);
                    _db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    _db.endTransaction();
                }
            }
            default: {
                // Every kind from 4 up reaches this branch, so any kind number without its own
                // case also runs the reminder insert.
                final RoomReminderDao insertDao = (RoomReminderDao) this.dao;
                final RoomDatabase _db = insertDao.database;
                _db.beginTransaction();
                try {
                    insertDao.insertionAdapter.insert((List) this.argument);
                    _db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    _db.endTransaction();
                }
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        switch (this.kind) {
            case 0:
                ((RoomSQLiteQuery) this.argument).release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
