/*
 * Implements SeriesStatus storage on Room with coroutines. Writes go through
 * CoroutinesRoom.execute with the transaction flag set, wrapping insert callables built around
 * this DAO. Each read acquires a pooled statement, binds its single argument, and runs a Callable
 * with a CancellationSignal so coroutine cancellation can stop the query. Rows are mapped by
 * column name, with createdAt and updatedAt turned from stored longs into Dates through
 * DateConverters; a row whose date converts to null makes the read throw IllegalStateException.
 * Every read closes its cursor and releases its statement in finally.
 */
package app.dataprovider.dao;

import androidx.room.CoroutinesRoom;
import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomSQLiteQuery;

import kotlin.coroutines.Continuation;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.state2.DateConverters;
import app.work.db.ListInsertCallable;

import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.SeriesStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;

public final class SeriesStatusDao2 extends SeriesStatusDao {
    /**
     * All queries and transactions in this DAO run against this database.
     */
    public final DPDatabase_Impl database;
    /**
     * Built once with this DAO and the database, so it is ready before any write runs.
     */
    public final SeriesStatusInsertionAdapter insertAdapter;
    public final DateConverters converter = new DateConverters();

    public SeriesStatusDao2(DPDatabase_Impl db) {
        this.database = db;
        this.insertAdapter = new SeriesStatusInsertionAdapter(this, db);
        new SeriesStatusDeletionAdapter(db);
        new SeriesStatusUpdateAdapter(this, db);
    }

    @Override
    public final Object insert(SeriesStatus item, Continuation continuation) {
        SeriesStatus seriesStatus = (SeriesStatus) item;
        // The true argument runs the insert callable inside a transaction, so a write that fails
        // part-way leaves no partial change.
        return CoroutinesRoom.execute(this.database, true, new ListInsertCallable(this, 4, seriesStatus), continuation);
    }

    @Override
    public final Object insertAll(List list, Continuation continuation) {
        // The whole list goes into one transactional callable, not one transaction per item.
        return CoroutinesRoom.execute(this.database, true, new QueryResultCallable(this, list, 4), continuation);
    }

    @Override
    public final Object findStatus(int episodeId, Continuation<? super SeriesStatus> continuation) {
        TreeMap<Integer, RoomSQLiteQuery> queryPool = RoomSQLiteQuery.queryPool;
        // LIMIT 1 means at most one row comes back, even if several rows share an episodeId.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM SeriesStatus WHERE episodeId=? LIMIT 1", 1);
        // Bind indices start at 1, and the int episodeId is widened to a long.
        statement.bindLong(1, episodeId);
        // Passing this signal lets Room stop the running query when the calling coroutine is
        // cancelled; the false flag runs the read without a transaction.
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<SeriesStatus>() {
            @Override
            public final SeriesStatus call() {
                SeriesStatus seriesStatus;
                SeriesStatusDao2 dao = SeriesStatusDao2.this;
                Cursor cursorQuery = DBUtil.query(dao.database, statement, false, null);
                RoomSQLiteQuery query = statement;
                try {
                    int seriesIdIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "seriesId");
                    int episodeIdIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "episodeId");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "status");
                    int positionIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "position");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "createdAt");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "updatedAt");
                    // An empty result skips mapping and yields null.
                    if (cursorQuery.moveToFirst()) {
                        SeriesStatus found = new SeriesStatus(cursorQuery.getInt(seriesIdIndex), cursorQuery.getInt(episodeIdIndex));
                        found.setStatus(cursorQuery.getString(statusIndex));
                        found.setPosition(cursorQuery.getLong(positionIndex));
                        Long updatedAt = null;
                        // A NULL column becomes a null Long before conversion, so a missing value
                        // is told apart from a stored 0.
                        Long createdAt = cursorQuery.isNull(createdAtIndex) ? null : Long.valueOf(cursorQuery.getLong(createdAtIndex));
                        Date date = DateConverters.toDate(createdAt);
                        // A null Date is rejected because SeriesStatus needs a createdAt, so one
                        // bad row fails the whole lookup instead of returning a half-built object.
                        if (date == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                        found.setCreatedAt(date);
                        // updatedAt starts as null and is read only when the column holds a value,
                        // then goes through the same null check as createdAt.
                        if (!cursorQuery.isNull(updatedAtIndex)) {
                            updatedAt = Long.valueOf(cursorQuery.getLong(updatedAtIndex));
                        }
                        Date updatedDate = DateConverters.toDate(updatedAt);
                        if (updatedDate == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                        found.setUpdatedAt(updatedDate);
                        seriesStatus = found;
                    } else {
                        seriesStatus = null;
                    }
                    return seriesStatus;
                } finally {
                    cursorQuery.close();
                    // Runs even if mapping throws, so the statement always returns to Room's pool.
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object findStatusesBySeries(long updatedAfter, Continuation<? super List<SeriesStatus>> continuation) {
        TreeMap<Integer, RoomSQLiteQuery> queryPool = RoomSQLiteQuery.queryPool;
        // The comparison is strict and on raw stored numbers: with updatedAfter 1000, a row whose
        // updatedAt is 1001 matches, but one at exactly 1000 does not.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM SeriesStatus WHERE updatedAt > ?", 1);
        statement.bindLong(1, updatedAfter);
        // Lets coroutine cancellation stop this read while it is running.
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<SeriesStatus>>() {
            @Override
            public final List<SeriesStatus> call() {
                SeriesStatusDao2 dao = SeriesStatusDao2.this;
                Cursor cursorQuery = DBUtil.query(dao.database, statement, false, null);
                RoomSQLiteQuery query = statement;
                try {
                    int seriesIdIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "seriesId");
                    int episodeIdIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "episodeId");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "status");
                    int positionIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "position");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "createdAt");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery, "updatedAt");
                    // Sized to the row count; no matching rows gives an empty list.
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        SeriesStatus seriesStatus = new SeriesStatus(cursorQuery.getInt(seriesIdIndex), cursorQuery.getInt(episodeIdIndex));
                        seriesStatus.setStatus(cursorQuery.getString(statusIndex));
                        seriesStatus.setPosition(cursorQuery.getLong(positionIndex));
                        Long updatedAt = null;
                        Long createdAt = cursorQuery.isNull(createdAtIndex) ? null : Long.valueOf(cursorQuery.getLong(createdAtIndex));
                        Date date = DateConverters.toDate(createdAt);
                        // A single row whose createdAt converts to null aborts the whole list with
                        // an exception rather than being skipped.
                        if (date == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                        seriesStatus.setCreatedAt(date);
                        if (!cursorQuery.isNull(updatedAtIndex)) {
                            updatedAt = Long.valueOf(cursorQuery.getLong(updatedAtIndex));
                        }
                        Date updatedDate = DateConverters.toDate(updatedAt);
                        // The same rule applies to updatedAt: a null column leads here and throws.
                        if (updatedDate == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        }
                        seriesStatus.setUpdatedAt(updatedDate);
                        arrayList.add(seriesStatus);
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    // The statement is released after every run, so each call to this method
                    // acquires a new one.
                    query.release();
                }
            }
        }, continuation);
    }
}
