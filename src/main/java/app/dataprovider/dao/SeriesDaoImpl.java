/*
 * Maps the Series DAO methods onto Room in the same way as the movie DAO. Writes run through
 * CoroutinesRoom.execute inside a transaction; reads run outside one with a fresh
 * CancellationSignal. The detail and recent queries each pick one SeriesStatus row per series, the
 * latest by updatedAt, with different SQL: ORDER BY with LIMIT 1 for one series, and a MAX
 * subquery in the join for the list. Ids go through IdListCallable and DeleteIdsCallable, single
 * results through FirstRowCallable.
 */
package app.dataprovider.dao;

import android.os.CancellationSignal;

import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.Series;
import com.welbera.dataprovider.models.SeriesResult;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Room DAO for Series rows. Series results join the most recently updated SeriesStatus row of the
 * series and carry is_favorite, the count of series favorites that reference it and are not
 * removed.
 */
public final class SeriesDaoImpl extends SeriesDao {
    public final DPDatabase_Impl __db;

    /**
     * The same instance as __db under a second name.
     */
    public final DPDatabase_Impl database;

    public final SeriesInsertAdapter __insertionAdapterOfSeries;

    public SeriesDaoImpl(DPDatabase_Impl __db) {
        this.__db = __db;
        this.database = __db;
        this.__insertionAdapterOfSeries = new SeriesInsertAdapter(__db);
    }

    @Override
    public Object insert(final Series series, final Continuation<? super Long> $completion) {
        // Returns the row id the series adapter reports.
        return CoroutinesRoom.execute(__db, true, new InsertOneCallable(__db, __insertionAdapterOfSeries, series), $completion);
    }

    @Override
    public Object insertAll(final List list, final Continuation $completion) {
        // Any mode but 0 and 1 makes TransactionCallable insert series.
        return CoroutinesRoom.execute(__db, true, new TransactionCallable(this, list, 2), $completion);
    }

    /**
     * The block and every DAO call it makes share one database transaction.
     */
    @Override
    public <E> Object runInTransaction(final Function2<? super BaseDao<Series>, ? super Continuation<? super E>, ? extends Object> block, final Continuation<? super E> $completion) {
        // Calls super so the override does not recurse; the transaction stays open until the block
        // completes.
        return RoomDatabaseKt.withTransaction(__db, (Function1<Continuation<? super E>, Object>) (__cont) -> SeriesDaoImpl.super.runInTransaction(block, __cont), $completion);
    }

    @Override
    public Object deleteSeriesByIds(final List<Integer> ids, final Continuation<? super Unit> $completion) {
        // Ids [3, 7] give DELETE FROM Series WHERE seriesId IN (?,?) with 3 and 7 bound; all rows
        // go in one statement and one transaction.
        return CoroutinesRoom.execute(__db, true, new DeleteIdsCallable(__db, "DELETE FROM Series WHERE seriesId IN (", ids), $completion);
    }

    @Override
    public Object getAllSeriesIds(final Continuation<? super List<Integer>> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT seriesId FROM Series", 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new IdListCallable(__db, _statement), $completion);
    }

    @Override
    public Object getSeriesInfo(final int seriesId, final Continuation<? super SeriesResult> $completion) {
        // With status rows updated at 100 and 250, DESC with LIMIT 1 keeps the 250 row. A series
        // with no status row still returns once, with null status columns. FirstRowCallable gives
        // null when the series is absent.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT S.*,SS.episodeId,SS.position,SS.status,(SELECT COUNT(*) FROM Favorite WHERE reference=S.seriesId AND type='series' AND removed=0) AS is_favorite FROM Series S LEFT JOIN SeriesStatus SS ON S.seriesId=SS.seriesId WHERE S.seriesId=? ORDER BY SS.updatedAt DESC LIMIT 1", 1);
        _statement.bindLong(1, seriesId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new FirstRowCallable(new QueryCallable(this, _statement, 2)), $completion);
    }

    @Override
    public Object getRecent(final Continuation<? super List<SeriesResult>> $completion) {
        // The join matches only the status row whose updatedAt equals that series' maximum, so
        // each series keeps its latest status. Series without any status stay in through the LEFT
        // JOIN. The list is the 20 most recently modified series.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT S.*,SS.episodeId,SS.position,SS.status,(SELECT COUNT(*) FROM Favorite WHERE reference=S.seriesId AND type='series' AND removed=0) AS is_favorite FROM Series S LEFT JOIN SeriesStatus SS ON S.seriesId=SS.seriesId AND SS.updatedAt=(SELECT MAX(updatedAt) FROM SeriesStatus WHERE seriesId=S.seriesId) ORDER BY S.lastModified DESC LIMIT 20", 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new QueryCallable(this, _statement, 2), $completion);
    }

    @Override
    public PagingSource<Integer, SeriesResult> seriesPagingSource(final SimpleSQLiteQuery query) {
        // Names the three tables the joined result reads.
        return new MixedRowConverter(query, __db, new String[] {"Series", "SeriesStatus", "Favorite"});
    }
}
