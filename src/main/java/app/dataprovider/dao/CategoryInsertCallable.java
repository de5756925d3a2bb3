/*
 * Does one of two database jobs, chosen by kind. Kind 0 runs a read query on a CategoryDaoImpl and
 * maps each row to a Category. Any other kind inserts entities through a MovieDaoImpl's insertion
 * adapter inside one transaction and returns Unit.INSTANCE, a value that fits a Kotlin Unit
 * result. The query used by kind 0 is released in finalize() rather than in call().
 */
package app.dataprovider.dao;

import kotlin.Unit;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import android.database.Cursor;

import com.welbera.dataprovider.models.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CategoryInsertCallable implements Callable {
    // 0 loads the categories of a query, any other value inserts a list in a transaction
    public final int kind;

    /**
     * Cast in call() to CategoryDaoImpl or MovieDaoImpl according to kind; a DAO of another class
     * fails with ClassCastException.
     */
    public final BaseDao dao;

    /**
     * Held as Object because it carries a RoomSQLiteQuery for kind 0 and the entities to insert
     * otherwise.
     */
    public final Object argument;

    public CategoryInsertCallable(BaseDao dao, Object argument, int kind) {
        super();
        this.kind = kind;
        this.dao = dao;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                // false skips copying the cursor first, and null means no cancellation signal.
                final Cursor _cursor = DBUtil.query(((CategoryDaoImpl) this.dao).database, (RoomSQLiteQuery) this.argument, false, null);
                try {
                    final var _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    final var _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
                    final var _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
                    final var _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
                    final var _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
                    final var _cursorIndexOfCategoryOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryOrder");
                    // Pre-sized to the row count; a query with no rows returns an empty list.
                    final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpCategoryName;
                        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
                        final String _tmpCategoryType;
                        _tmpCategoryType = _cursor.getString(_cursorIndexOfCategoryType);
                        // A nonzero locked value maps to true, so 0 is the only value that gives
                        // an unlocked category.
                        final Category _item = new Category(_cursor.getInt(_cursorIndexOfCategoryId), _cursor.getInt(_cursorIndexOfParentId), _cursor.getInt(_cursorIndexOfCategoryOrder), _tmpCategoryName, _tmpCategoryType, _cursor.getInt(_cursorIndexOfLocked) != 0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
            default: {
                // Any kind other than 0 needs a MovieDaoImpl, and argument must be a List
                // for the insert below.
                final MovieDaoImpl insertDao = (MovieDaoImpl) this.dao;
                final RoomDatabase _db = insertDao.database;
                // The whole list is inserted between beginTransaction and endTransaction, so it
                // commits at once; if insert throws, setTransactionSuccessful is skipped and
                // endTransaction rolls back every row.
                _db.beginTransaction();
                try {
                    insertDao.insertionAdapter.insert((List) this.argument);
                    // Must come after the insert and before endTransaction, otherwise the
                    // transaction is rolled back.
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
