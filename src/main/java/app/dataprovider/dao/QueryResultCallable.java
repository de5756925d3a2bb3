/*
 * Runs one piece of DAO work chosen by kind. Kinds 0 to 3 run a RoomSQLiteQuery against the
 * Category, Channel, Favorite or Program DAO's database and map every cursor row into a model
 * list. Any other kind batch-inserts a list through the series-status DAO's adapter in a
 * transaction. The kind also decides how dao and argument are cast, so callers must pair them; for
 * example, kind 3 needs a ProgramDaoImpl and a query. Kinds 1 and 3 release their query at the end
 * of each call, while kinds 0 and 2 keep it bound and release it in finalize.
 */
package app.dataprovider.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.Category;
import com.welbera.dataprovider.models.ChannelResult;
import com.welbera.dataprovider.models.Favorite;
import com.welbera.dataprovider.models.FavoriteWithData;
import com.welbera.dataprovider.models.Program;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import app.state2.DateConverters;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import kotlin.Unit;

// Runs one of several DAO queries, or a batch insert, selected by kind.
public final class QueryResultCallable implements Callable {
	public final int kind;
	public final BaseDao dao;
	/**
	 * A RoomSQLiteQuery for kinds 0 to 3, and a List of entities for any other kind.
	 */
	public final Object argument;

	public QueryResultCallable(BaseDao dao, Object argument, int kind) {
		this.kind = kind;
		this.dao = dao;
		this.argument = argument;
	}

	@Override
	public final Object call() {
		switch (this.kind) {
			case 0: {
				// false tells DBUtil not to copy the cursor, and null means no cancellation
				// signal.
				Cursor cursor = DBUtil.query(((CategoryDaoImpl) this.dao).database, (RoomSQLiteQuery) argument, false, null);
				ArrayList list;
				try {
					// Column indexes are looked up once before the loop. A missing column makes
					// getColumnIndexOrThrow throw, and the finally block still closes the cursor.
					int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
					int categoryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryName");
					int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parentId");
					int lockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locked");
					int categoryTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryType");
					int categoryOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryOrder");
					// The list is presized to the row count so it does not grow while rows are
					// added.
					list = new ArrayList<>(cursor.getCount());
					while (cursor.moveToNext()) {
						int categoryId = cursor.getInt(categoryIdIndex);
						String categoryName = cursor.getString(categoryNameIndex);
						int parentId = cursor.getInt(parentIdIndex);
						// Any nonzero stored value reads as locked.
						boolean locked = cursor.getInt(lockedIndex) != 0;
						String categoryType = cursor.getString(categoryTypeIndex);
						int categoryOrder = cursor.getInt(categoryOrderIndex);
						// The constructor takes id, parentId and order before name, type and
						// locked, which is not the column order.
						list.add(new Category(categoryId, parentId, categoryOrder, categoryName, categoryType, locked));
					}
				} finally {
					// Only the cursor is closed here. The query stays bound so the callable can
					// run again, and finalize releases it.
					cursor.close();
				}
				return list;
			}
			case 1: {
				DPDatabase_Impl database = ((ChannelDaoImpl) this.dao).database;
				RoomSQLiteQuery query = (RoomSQLiteQuery) argument;
				Cursor cursor = DBUtil.query(database, query, false, null);
				ArrayList list;
				try {
					int streamIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streamId");
					int numIndex = CursorUtil.getColumnIndexOrThrow(cursor, "num");
					int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
					int streamTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streamType");
					int streamIconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streamIcon");
					int addedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "added");
					int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
					int epgChannelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "epgChannelId");
					int tvArchiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tvArchive");
					int tvArchiveDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tvArchiveDuration");
					int isRadioIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRadio");
					// The result set must carry an is_favorite column besides the Channel columns,
					// or the lookup throws.
					int isFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_favorite");
					list = new ArrayList<>(cursor.getCount());
					while (cursor.moveToNext()) {
						ChannelResult result = new ChannelResult();
						result.setStreamId(cursor.getInt(streamIdIndex));
						result.setNum(cursor.getInt(numIndex));
						boolean nameIsNull = cursor.isNull(nameIndex);
						String epgChannelId = null;
						result.setName(nameIsNull ? null : cursor.getString(nameIndex));
						result.setStreamType(cursor.getString(streamTypeIndex));
						result.setStreamIcon(cursor.isNull(streamIconIndex) ? null : cursor.getString(streamIconIndex));
						result.setAdded(cursor.getLong(addedIndex));
						result.setCategoryId(cursor.getLong(categoryIdIndex));
						if (!cursor.isNull(epgChannelIdIndex)) {
							epgChannelId = cursor.getString(epgChannelIdIndex);
						}
						result.setEpgChannelId(epgChannelId);
						result.setTvArchive(cursor.getInt(tvArchiveIndex));
						result.setTvArchiveDuration(cursor.getInt(tvArchiveDurationIndex));
						int isRadio = cursor.getInt(isRadioIndex);
						boolean favorite = false;
						result.setRadio(isRadio != 0);
						// Any nonzero is_favorite marks the channel as a favorite; 0 leaves it
						// false.
						if (cursor.getInt(isFavoriteIndex) != 0) {
							favorite = true;
						}
						result.setFavorite(favorite);
						list.add(result);
					}
				} finally {
					cursor.close();
					// Unlike kinds 0 and 2, this kind releases the query right after the run.
					query.release();
				}
				return list;
			}
			case 2: {
				DPDatabase_Impl database = ((FavoriteDaoImpl) this.dao).__db;
				Cursor cursor = DBUtil.query(database, (RoomSQLiteQuery) argument, false, null);
				ArrayList list;
				try {
					int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
					int referenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reference");
					int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
					int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
					int orderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "order");
					int removedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "removed");
					int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
					int iconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
					list = new ArrayList<>(cursor.getCount());
					while (cursor.moveToNext()) {
						String title = cursor.getString(titleIndex);
						String icon = cursor.getString(iconIndex);
						// Each row becomes a FavoriteWithData built from title and icon, with the
						// shared Favorite fields set afterwards.
						Favorite favorite = new FavoriteWithData(title, icon);
						favorite.setType(cursor.getString(typeIndex));
						favorite.setReference(cursor.getInt(referenceIndex));
						boolean createdAtIsNull = cursor.isNull(createdAtIndex);
						Long updatedAtValue = null;
						// A NULL createdAt column becomes a null Long. If the converter yields no
						// Date, the whole read fails with IllegalStateException instead of
						// returning a partial list.
						Long createdAtValue = createdAtIsNull ? null : Long.valueOf(cursor.getLong(createdAtIndex));
						Date createdAt = DateConverters.toDate(createdAtValue);
						if (createdAt == null) {
							throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
						}
						favorite.setCreatedAt(createdAt);
						// updatedAt is handled the same way: a NULL or unconvertible value aborts
						// the read.
						if (!cursor.isNull(updatedAtIndex)) {
							updatedAtValue = cursor.getLong(updatedAtIndex);
						}
						Date updatedAt = DateConverters.toDate(updatedAtValue);
						if (updatedAt == null) {
							throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
						}
						favorite.setUpdatedAt(updatedAt);
						favorite.setOrder(cursor.getInt(orderIndex));
						favorite.setRemoved(cursor.getInt(removedIndex));
						list.add(favorite);
					}
				} finally {
					cursor.close();
				}
				return list;
			}
			case 3: {
				DPDatabase_Impl database = ((ProgramDaoImpl) this.dao).database;
				RoomSQLiteQuery query = (RoomSQLiteQuery) argument;
				Cursor cursor = DBUtil.query(database, query, false, null);
				ArrayList list;
				try {
					int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
					int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
					int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
					int channelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelId");
					int startTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startTimestamp");
					int stopTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stopTimestamp");
					list = new ArrayList<>(cursor.getCount());
					while (cursor.moveToNext()) {
						int id = cursor.getInt(idIndex);
						// title and channelId may be NULL, while description is read directly.
						String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
						String description = cursor.getString(descriptionIndex);
						String channelId = cursor.isNull(channelIdIndex) ? null : cursor.getString(channelIdIndex);
						long startTimestamp = cursor.getLong(startTimestampIndex);
						long stopTimestamp = cursor.getLong(stopTimestampIndex);
						list.add(new Program(id, title, description, channelId, startTimestamp, stopTimestamp));
					}
				} finally {
					cursor.close();
					query.release();
				}
				return list;
			}
			// Any other kind treats dao as SeriesStatusDao2 and argument as a List, and inserts
			// every element in one transaction. If one insert throws, endTransaction rolls back
			// the whole batch.
			default: {
				SeriesStatusDao2 seriesStatusDao = (SeriesStatusDao2) this.dao;
				RoomDatabase database = seriesStatusDao.database;
				database.beginTransaction();
				try {
					seriesStatusDao.insertAdapter.insert((List) argument);
					database.setTransactionSuccessful();
					return Unit.INSTANCE;
				} finally {
					database.endTransaction();
				}
			}
		}
	}

	@Override
	public void finalize() throws Throwable {
		// Kinds 0 and 2 release their query here because call left it bound. Kinds 1 and 3 already
		// released theirs in call, and the default kind holds a List, so both fall through to
		// super.finalize.
		switch (kind) {
			case 0:
				((RoomSQLiteQuery) argument).release();
				return;
			case 2:
				((RoomSQLiteQuery) argument).release();
				return;
			default:
				super.finalize();
				return;
		}
	}
}
