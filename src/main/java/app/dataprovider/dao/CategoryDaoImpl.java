/*
 * Implements the Category queries on one Room database. Writes wrap their work in a callable and
 * pass it to CoroutinesRoom.execute with inTransaction true, so each runs as a suspend call inside
 * a transaction. Reads acquire a RoomSQLiteQuery and bind its arguments. Most then return a Flow
 * from CoroutinesRoom.createFlow, which re-runs the callable whenever a listed table is
 * invalidated; a few run once through execute with a CancellationSignal. Each callable is given
 * this DAO and reaches back through its public fields for the database and adapters.
 */
package app.dataprovider.dao;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;

import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.Category;

import java.util.List;

import app.work.db.CategoryInsertionAdapter;
import app.work.db.ListInsertCallable;
import callables.RoomCallable;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class CategoryDaoImpl extends CategoryDao {
	/**
	 * Callables built here, such as DeleteCategoriesCallable and QueryResultCallable kind 0, read
	 * this field rather than holding their own database reference.
	 */
	public final DPDatabase_Impl database;
	public final CategoryInsertionAdapter categoryInsertionAdapter;
	public final EntityUpdateAdapter2 categoryUpdateAdapter;

	public CategoryDaoImpl(DPDatabase_Impl database) {
		this.database = database;
		categoryInsertionAdapter = new CategoryInsertionAdapter(database, 4);
		new EntityDeleteUpdateAdapter2(database, 0);
		// Kind 0 builds an UPDATE OR ABORT on Category that rewrites all six columns and finds the
		// row by categoryId.
		categoryUpdateAdapter = new EntityUpdateAdapter2(database, 0);
	}

	@Override
	public final Object insert(Category category, Continuation<? super Long> continuation) {
		// The single-row insert runs inside a transaction, and its Long result is delivered to the
		// continuation.
		return CoroutinesRoom.execute(database, true, new InsertOneCallable(database, categoryInsertionAdapter, category), continuation);
	}

	@Override
	public final Object insertAll(List list, Continuation continuation) {
		RoomCallable callable = new RoomCallable(this, 2, list);
		return CoroutinesRoom.execute(database, true, callable, continuation);
	}

	@Override
	public final Object update(Category o, Continuation continuation) {
		Category category = (Category) o;
		DbCallable callable = new DbCallable(this, category, 1);
		return CoroutinesRoom.execute(database, true, callable, continuation);
	}

	@Override
	public final Object updateCategories(List categoryIds, String categoryType, Continuation continuation) {
		// In one transaction, the callable deletes the Category rows whose categoryType matches
		// and whose categoryId is in categoryIds.
		DeleteCategoriesCallable callable = new DeleteCategoriesCallable(this, categoryIds, categoryType);
		return CoroutinesRoom.execute(database, true, callable, continuation);
	}

	@Override
	public final Flow getCategoriesByType(String categoryType) {
		// There is one bound argument and rows come back in categoryOrder; with inTransaction
		// false, createFlow re-queries whenever Category is invalidated.
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Category WHERE categoryType=? ORDER BY categoryOrder", 1);
		query.bindString(1, categoryType);
		String[] tables = {"Category"};
		CategoryListCallable callable = new CategoryListCallable(this, query, 0);
		return CoroutinesRoom.createFlow(database, false, tables, callable);
	}

	@Override
	public final Flow getCategoriesByName(String categoryType) {
		// The locked=0 filter drops locked rows, so only unlocked categories of the type are
		// emitted.
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Category WHERE categoryType=? And locked=0 ORDER BY categoryOrder", 1);
		query.bindString(1, categoryType);
		String[] tables = {"Category"};
		DbCallable callable = new DbCallable(this, query, 0);
		return CoroutinesRoom.createFlow(database, false, tables, callable);
	}

	@Override
	public final Flow getAllCategories() {
		// The join yields one row per matching channel, so GROUP BY collapses them: a category
		// with three channels whose tvArchive is nonzero appears once. Channel is in the observed
		// tables, so channel changes also re-emit.
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT Category.* FROM Category JOIN Channel ON Category.categoryId = Channel.categoryId WHERE Channel.tvArchive != 0 GROUP BY Category.categoryId", 0);
		String[] tables = {"Category", "Channel"};
		CategoryIdsCallable callable = new CategoryIdsCallable(this, query, 0);
		return CoroutinesRoom.createFlow(database, false, tables, callable);
	}

	@Override
	public final Flow getFavoriteCategories() {
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT Category.* FROM Category JOIN Channel ON Category.categoryId = Channel.categoryId WHERE Channel.tvArchive != 0 And locked=0 GROUP BY Category.categoryId", 0);
		String[] tables = {"Category", "Channel"};
		CategoryInsertCallable callable = new CategoryInsertCallable(this, query, 0);
		return CoroutinesRoom.createFlow(database, false, tables, callable);
	}

	@Override
	public final Flow getHiddenCategories() {
		// Keeps categories with at least one channel whose isRadio is nonzero, one row per
		// category, ordered by categoryOrder.
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT Category.* FROM Category JOIN Channel ON Category.categoryId = Channel.categoryId WHERE Channel.isRadio != 0 GROUP BY Category.categoryId ORDER BY `categoryOrder`", 0);
		String[] tables = {"Category", "Channel"};
		ListInsertCallable callable = new ListInsertCallable(this, 1, query);
		return CoroutinesRoom.createFlow(database, false, tables, callable);
	}

	@Override
	public final Flow getRadioCategoryCount() {
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT Category.* FROM Category JOIN Channel ON Category.categoryId = Channel.categoryId WHERE Channel.isRadio != 0 And locked=0 GROUP BY Category.categoryId ORDER BY `categoryOrder`", 0);
		String[] tables = {"Category", "Channel"};
		// Kind 0 maps each row to a Category and emits the list, not a number. That kind leaves
		// the query bound after each run and releases it only in the callable's finalize, so Flow
		// re-runs can reuse it.
		QueryResultCallable callable = new QueryResultCallable(this, query, 0);
		return CoroutinesRoom.createFlow(database, false, tables, callable);
	}

	@Override
	public final Object updateCategoryName(String categoryType, Continuation continuation) {
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT categoryId from Category WHERE categoryType=?", 1);
		query.bindString(1, categoryType);
		// The signal lets Room cancel this one-shot read when the calling coroutine is cancelled,
		// unlike the Flow-based reads.
		CancellationSignal signal = new CancellationSignal();
		CategoryIdsCallable callable = new CategoryIdsCallable(this, query, 1);
		return CoroutinesRoom.execute(database, false, signal, callable, continuation);
	}

	@Override
	public final Flow getCategoriesOrdered() {
		// The correlated subquery counts each category's channels, so only 'live' categories with
		// at least one channel are emitted; a live category with zero channels is skipped.
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n        SELECT Category.* FROM Category WHERE categoryType='live' AND \n        (SELECT COUNT(*) FROM Channel WHERE Channel.categoryId=Category.categoryId)>0 \n        ORDER BY categoryOrder\n    ", 0);
		String[] tables = {"Category", "Channel"};
		RoomCallable callable = new RoomCallable(this, 1, query);
		return CoroutinesRoom.createFlow(database, false, tables, callable);
	}

	@Override
	public final Object isLocked(long categoryId, Continuation continuation) {
		// Reads the locked flag of one categoryId once, with cancellation support.
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT locked FROM Category WHERE categoryId=?", 1);
		query.bindLong(1, categoryId);
		CancellationSignal signal = new CancellationSignal();
		MovieCallable callable = new MovieCallable(this, query, 0);
		return CoroutinesRoom.execute(database, false, signal, callable, continuation);
	}
}
