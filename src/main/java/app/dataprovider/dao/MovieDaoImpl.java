/*
 * Maps each Movie DAO method onto Room. Writes hand a callable to CoroutinesRoom.execute with
 * inTransaction true. Reads pass false plus a fresh CancellationSignal, so cancelling the
 * coroutine can stop the query. The shared callables do the row work: InsertOneCallable for one
 * insert, IdListCallable for the id column, FirstRowCallable to cut a list read to its first row,
 * and DeleteIdsCallable for the IN delete.
 */
package app.dataprovider.dao;

import android.os.CancellationSignal;

import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.welbera.dataprovider.local.DPDatabase_Impl;
import com.welbera.dataprovider.models.Movie;
import com.welbera.dataprovider.models.MovieResult;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Room DAO for Movie rows. Movie results join the watch status from MovieStatus and carry
 * is_favorite, the count of movie favorites that reference the movie and are not removed.
 */
public final class MovieDaoImpl extends MovieDao {
    public final DPDatabase_Impl database;

    /**
     * Built once per DAO; the single insert uses it directly, and the list insert reaches it
     * through CategoryInsertCallable.
     */
    public final MovieReminderInsertAdapter insertionAdapter;

    public MovieDaoImpl(DPDatabase_Impl database) {
        this.database = database;
        // Mode 0 is the Movie insert of the shared adapter.
        this.insertionAdapter = new MovieReminderInsertAdapter(database, 0);
    }

    @Override
    public Object insert(final Movie movie, final Continuation<? super Long> $completion) {
        // Returns the row id the adapter reports; InsertOneCallable opens its own transaction
        // inside the one execute starts, and Room nests the two.
        return CoroutinesRoom.execute(database, true, new InsertOneCallable(database, insertionAdapter, movie), $completion);
    }

    @Override
    public Object insertAll(final List list, final Continuation $completion) {
        // Any kind but 0 makes CategoryInsertCallable insert the list through this DAO's adapter.
        return CoroutinesRoom.execute(database, true, new CategoryInsertCallable(this, list, 1), $completion);
    }

    /**
     * The block and every DAO call it makes share one database transaction.
     */
    @Override
    public <E> Object runInTransaction(final Function2<? super BaseDao<Movie>, ? super Continuation<? super E>, ? extends Object> block, final Continuation<? super E> $completion) {
        // Calls super, not this, so the override does not call itself; withTransaction keeps the
        // transaction open until the suspending block finishes.
        return RoomDatabaseKt.withTransaction(database, (Function1<Continuation<? super E>, Object>) (__cont) -> MovieDaoImpl.super.runInTransaction(block, __cont), $completion);
    }

    @Override
    public PagingSource<Integer, MovieResult> observeQuery(final SupportSQLiteQuery query) {
        // Names the three tables the joined result reads, the same ones getById and getRecent
        // query.
        return new MovieRowConverter(query, database, new String[] {"Movie", "MovieStatus", "Favorite"});
    }

    @Override
    public Object getIds(final Continuation<? super List<Integer>> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT streamId FROM Movie", 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new IdListCallable(database, _statement), $completion);
    }

    @Override
    public Object getById(final int id, final Continuation<? super MovieResult> $completion) {
        // The LEFT JOIN keeps a movie that has no MovieStatus row, with null position and status.
        // Two live favorites give is_favorite 2, not 1. FirstRowCallable turns an empty result
        // into null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT M.*,MS.position,MS.status,(SELECT COUNT(*) FROM Favorite WHERE reference=M.streamId AND type='movie' AND removed=0) AS is_favorite FROM Movie AS M LEFT JOIN MovieStatus MS ON M.streamId=MS.movieId WHERE M.streamId=?", 1);
        _statement.bindLong(1, id);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new FirstRowCallable(new MovieCallable(this, _statement, 1)), $completion);
    }

    @Override
    public Object getRecent(final Continuation<? super List<MovieResult>> $completion) {
        // Newest 20 by added: a table of 25 movies returns the 20 with the largest added values,
        // largest first.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT M.*,MS.position,MS.status,(SELECT COUNT(*) FROM Favorite WHERE reference=M.streamId AND type='movie' AND removed=0) AS is_favorite FROM Movie AS M LEFT JOIN MovieStatus MS ON M.streamId=MS.movieId ORDER BY M.added DESC LIMIT 20", 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new MovieCallable(this, _statement, 1), $completion);
    }

    @Override
    public Object deleteByIds(final List<Integer> ids, final Continuation<? super Unit> $completion) {
        // DeleteIdsCallable appends one placeholder per id and the closing bracket. For example,
        // ids [5, 9] give DELETE FROM Movie WHERE streamId IN (?,?) with 5 and 9 bound in order.
        return CoroutinesRoom.execute(database, true, new DeleteIdsCallable(database, "DELETE FROM Movie WHERE streamId IN (", ids), $completion);
    }
}
