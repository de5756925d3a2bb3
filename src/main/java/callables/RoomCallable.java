/*
 * Runs one DAO database task when called, and kind chooses which: mapping the Category rows of a
 * kept query, inserting a list of categories in one transaction, checking whether a favorites
 * query's first column is non-zero, or inserting a History row and returning its id. dao and
 * argument are cast according to kind, so they must match it or call throws ClassCastException.
 * Kind 3 releases its query after a single read, while kind 1 keeps its query for reruns and
 * releases it in finalize.
 */
package callables;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.dataprovider.dao.BaseDao;
import app.dataprovider.dao.CategoryDaoImpl;
import app.dataprovider.dao.FavoriteDaoImpl;
import app.dataprovider.dao.HistoryDaoImpl;

import com.welbera.dataprovider.models.Category;
import com.welbera.dataprovider.models.History;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Callable shared by several DAOs; kind picks the DAO and the work: 1 reads categories for a flow,
 * 2 inserts a list of categories, 3 reads whether a count is non-zero, 4 inserts one History row.
 */
public final class RoomCallable implements Callable {
    public final BaseDao dao;
    public final int kind;
    /**
     * A RoomSQLiteQuery for kinds 1 and 3, a List of Category for kind 2, and a History for any
     * other kind.
     */
    public final Object argument;

    public RoomCallable(BaseDao dao, int kind, Object argument) {
        this.dao = dao;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 1: {
                // Columns are found by name once, before any rows are read, and the cursor is
                // closed in finally whether mapping succeeds or throws.
                final Cursor _cursor = DBUtil.query(((CategoryDaoImpl) dao).database, (RoomSQLiteQuery) argument, false, null);
                try {
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
                    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
                    final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
                    final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
                    final int _cursorIndexOfCategoryOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryOrder");
                    final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // The constructor order is id, parentId, order, name, type, locked, which
                        // is not the table's column order; locked is true for any non-zero stored
                        // value.
                        _result.add(new Category(_cursor.getInt(_cursorIndexOfCategoryId), _cursor.getInt(_cursorIndexOfParentId), _cursor.getInt(_cursorIndexOfCategoryOrder), _cursor.getString(_cursorIndexOfCategoryName), _cursor.getString(_cursorIndexOfCategoryType), _cursor.getInt(_cursorIndexOfLocked) != 0));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
            case 2: {
                final CategoryDaoImpl categoryDao = (CategoryDaoImpl) dao;
                final RoomDatabase _db = categoryDao.database;
                // If insert throws, the success flag is never set, so endTransaction rolls back
                // and no category from the list is kept.
                _db.beginTransaction();
                try {
                    categoryDao.categoryInsertionAdapter.insert((List) argument);
                    _db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    _db.endTransaction();
                }
            }
            case 3: {
                final RoomSQLiteQuery _statement = (RoomSQLiteQuery) argument;
                final Cursor _cursor = DBUtil.query(((FavoriteDaoImpl) dao).__db, _statement, false, null);
                try {
                    // Only the first column of the first row is read: a stored 3 gives true, a
                    // stored 0 gives false, and an empty result also gives false.
                    return _cursor.moveToFirst() ? Boolean.valueOf(_cursor.getInt(0) != 0) : Boolean.FALSE;
                } finally {
                    _cursor.close();
                    // Released right after the single read, unlike kind 1, because this query is
                    // not run again.
                    _statement.release();
                }
            }
            default: {
                final HistoryDaoImpl historyDao = (HistoryDaoImpl) dao;
                final RoomDatabase _db = historyDao.database;
                _db.beginTransaction();
                try {
                    // The new row's SQLite id, boxed, becomes the result of the call.
                    final Long _id = historyDao.insertAdapter.insertAndReturnId((History) argument);
                    _db.setTransactionSuccessful();
                    return _id;
                } finally {
                    _db.endTransaction();
                }
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        // The flow of kind 1 runs its query again on every table change, so the statement is
        // released only when the callable is collected.
        if (kind == 1) {
            ((RoomSQLiteQuery) argument).release();
            return;
        }
        super.finalize();
    }
}
