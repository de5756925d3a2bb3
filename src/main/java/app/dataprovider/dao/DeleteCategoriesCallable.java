/*
 * Builds, at call time, a DELETE of the Category rows of one type whose ids are in a list, with
 * one placeholder per list element. It then runs the statement in a transaction.
 */
package app.dataprovider.dao;

import androidx.room.RoomDatabase;

import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.StringUtil;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeleteCategoriesCallable implements Callable {
	public final CategoryDaoImpl dao;
	public final List categoryIds;
	public final String categoryType;

	public DeleteCategoriesCallable(CategoryDaoImpl dao, List categoryIds, String categoryType) {
		this.dao = dao;
		this.categoryIds = categoryIds;
		this.categoryType = categoryType;
	}

	@Override
	public final Object call() {
		StringBuilder builder = StringUtil.newStringBuilder().append("DELETE FROM Category WHERE categoryType=? AND categoryId IN (");
		List ids = this.categoryIds;
		StringUtil.appendPlaceholders(builder, ids.size());
		String sql = builder.append(")").toString();
		CategoryDaoImpl dao = this.dao;
		SupportSQLiteStatement statement = dao.database.compileStatement(sql);
		statement.bindString(1, categoryType);
		// Slot 1 holds categoryType, so ids start at slot 2: ids [7, 9] bind to slots 2 and 3.
		int index = 2;
		for (Integer id : (List<Integer>) ids) {
			statement.bindLong(index, id.intValue());
			index++;
		}
		RoomDatabase database = dao.database;
		// If executeUpdateDelete throws, setTransactionSuccessful is never reached and
		// endTransaction rolls back, leaving no partial delete.
		database.beginTransaction();
		try {
			statement.executeUpdateDelete();
			database.setTransactionSuccessful();
			return Unit.INSTANCE;
		} finally {
			database.endTransaction();
		}
	}
}
