/*
 * Supplies Room with an update of Category or History rows, or a delete of Program rows by id,
 * picked by kind. bind fills the placeholders in the order the chosen SQL names its columns.
 */
package app.dataprovider.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.welbera.dataprovider.models.Category;
import com.welbera.dataprovider.models.History;
import com.welbera.dataprovider.models.Program;

import androidx.sqlite.db.SupportSQLiteStatement;

// kind 0: update Category, 1: update History, otherwise: delete Program.
public final class EntityUpdateAdapter2 extends EntityDeletionOrUpdateAdapter {
	public final int kind;

	public EntityUpdateAdapter2(RoomDatabase database, int kind) {
		super(database);
		this.kind = kind;
	}

	@Override
	public final void bind(SupportSQLiteStatement statement, Object o) {
		switch (kind) {
			case 0: {
				Category category = (Category) o;
				// categoryId fills slot 1 for SET and slot 7 for WHERE from the same object, so
				// the key column is rewritten with its own value and the row is found by it.
				statement.bindLong(1, category.getCategoryId());
				statement.bindString(2, category.getCategoryName());
				statement.bindLong(3, category.getParentId());
				// locked is stored as 1 or 0.
				statement.bindLong(4, (long) (category.getLocked() ? 1 : 0));
				statement.bindString(5, category.getCategoryType());
				statement.bindLong(6, category.getCategoryOrder());
				statement.bindLong(7, category.getCategoryId());
				return;
			}
			case 1: {
				History history = (History) o;
				statement.bindLong(1, history.getId());
				statement.bindString(2, history.getType());
				statement.bindString(3, history.getTitle());
				statement.bindString(4, history.getCover());
				statement.bindLong(5, history.getWatched());
				// Slots 6 and 7 repeat id and type as the composite key of the WHERE clause.
				statement.bindLong(6, history.getId());
				statement.bindString(7, history.getType());
				return;
			}
			default:
				statement.bindLong(1, ((Program) o).getId());
				return;
		}
	}

	@Override
	public final String createQuery() {
		switch (kind) {
			case 0:
				return "UPDATE OR ABORT `Category` SET `categoryId` = ?,`categoryName` = ?,`parentId` = ?,`locked` = ?,`categoryType` = ?,`categoryOrder` = ? WHERE `categoryId` = ?";
			case 1:
				return "UPDATE OR ABORT `History` SET `id` = ?,`type` = ?,`title` = ?,`cover` = ?,`watched` = ? WHERE `id` = ? AND `type` = ?";
			default:
				return "DELETE FROM `Program` WHERE `id` = ?";
		}
	}
}
