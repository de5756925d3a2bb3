/*
 * Turns each Category into one row of the Category table: the adapter builds its statement from
 * createQuery and calls bind once per entity to fill the six placeholders in column order.
 */
package app.work.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welbera.dataprovider.models.Category;

/**
 * Insertion adapter for Category rows (kind 4 in CategoryDaoImpl); a category with the same id is
 * replaced.
 */
public final class CategoryInsertionAdapter extends EntityInsertionAdapter {
    public final int kind;

    public CategoryInsertionAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `Category` (`categoryId`,`categoryName`,`parentId`,`locked`,`categoryType`,`categoryOrder`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // The cast throws ClassCastException if anything other than a Category is inserted through
        // this adapter.
        Category category = (Category) entity;
        statement.bindLong(1, category.getCategoryId());
        statement.bindString(2, category.getCategoryName());
        statement.bindLong(3, category.getParentId());
        // locked is stored as 1 or 0, and readers turn it back into a boolean with getInt(...) !=
        // 0.
        statement.bindLong(4, category.getLocked() ? 1 : 0);
        statement.bindString(5, category.getCategoryType());
        statement.bindLong(6, category.getCategoryOrder());
    }
}
