/*
 * Declares the Movie queries that the Room implementation must provide: a paging source over
 * caller-supplied SQL, id and single-row lookups, a recent list and bulk deletion by ids.
 * handleMovie is a static entry point that runs a block through BaseDao's runInTransaction on the
 * given DAO.
 */
package app.dataprovider.dao;

import com.welbera.dataprovider.models.Movie;
import com.welbera.dataprovider.models.MovieResult;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.paging.PagingSource;

import androidx.sqlite.db.SupportSQLiteQuery;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public abstract class MovieDao extends BaseDao<Movie> implements SuspendingMovieDao {
    public abstract @NotNull PagingSource<Integer, MovieResult> observeQuery(@NotNull SupportSQLiteQuery query);

    public abstract @Nullable Object getIds(@NotNull Continuation<? super List<Integer>> continuation);

    public abstract @Nullable Object getById(int id, @NotNull Continuation<? super MovieResult> continuation);

    /**
     * The most recently added movies, as the home screen's recent row shows them.
     */
    public abstract @Nullable Object getRecent(@NotNull Continuation<? super List<MovieResult>> query);

    /**
     * Takes a list of ids and suspends until the deletion completes, yielding Unit.
     */
    public abstract @Nullable Object deleteByIds(@NotNull List<Integer> ids, @NotNull Continuation<? super Unit> continuation);

    /**
     * The transaction body withTransaction runs: BaseDao's runInTransaction on this DAO, which the
     * block receives.
     */
    public static Object handleMovie(MovieDao dao, @NotNull kotlin.jvm.functions.Function2 block, @NotNull Continuation continuation) {
        return dao.runBaseTransaction(block, continuation);
    }

    /**
     * super reaches BaseDao's runInTransaction here even where a subclass overrides it, which the
     * static handleMovie could not do directly.
     */
    private Object runBaseTransaction(kotlin.jvm.functions.Function2 block, Continuation continuation) {
        return super.runInTransaction(block, continuation);
    }
}
