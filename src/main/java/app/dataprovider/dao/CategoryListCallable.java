/*
 * Either reads categories or writes movie status rows, depending on kind. Kind 0 runs a query on a
 * CategoryDaoImpl and maps each row to a Category. Any other kind passes a list to the insertion
 * adapter of a MovieStatusDao2 inside a transaction and returns Unit.INSTANCE. argument must be a
 * RoomSQLiteQuery for kind 0 and a List otherwise, or the casts in call() throw
 * ClassCastException.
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

public final class CategoryListCallable implements Callable {
    // 0 loads the categories of a query, any other value inserts a list in a transaction
    public final int kind;

    /**
     * Cast to CategoryDaoImpl for kind 0 and to MovieStatusDao2 otherwise.
     */
    public final BaseDao dao;

    public final Object argument;

    public CategoryListCallable(BaseDao dao, Object argument, int kind) {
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
                    // Capacity matches the row count; no rows give an empty list.
                    final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpCategoryName;
                        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
                        final String _tmpCategoryType;
                        _tmpCategoryType = _cursor.getString(_cursorIndexOfCategoryType);
                        // Any nonzero locked value becomes true; 0 gives false.
                        final Category _item = new Category(_cursor.getInt(_cursorIndexOfCategoryId), _cursor.getInt(_cursorIndexOfParentId), _cursor.getInt(_cursorIndexOfCategoryOrder), _tmpCategoryName, _tmpCategoryType, _cursor.getInt(_cursorIndexOfLocked) != 0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
            default: {
                final MovieStatusDao2 insertDao = (MovieStatusDao2) this.dao;
                final RoomDatabase _db = insertDao.database;
                // Wrapping the insert in a transaction makes the whole list commit together; an
                // exception skips setTransactionSuccessful and endTransaction then undoes all
                // rows.
                _db.beginTransaction();
                try {
                    insertDao.__insertionAdapterOfMovieStatus.insert((List) this.argument);
                    // Marks success only after every row is inserted; endTransaction commits
                    // solely when this ran.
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
