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

import search.SearchQuery;

/**
 * DAO contract for Movie rows, including paged and search queries.
 */
public abstract class MovieDao extends BaseDao<Movie> {
    /**
     * The raw query is supplied by the caller, so the returned source only maps whatever columns
     * it selects.
     */
    public abstract @NotNull PagingSource observeQuery(@NotNull SupportSQLiteQuery query);

    public abstract @Nullable Object getIds(@NotNull Continuation<? super List<Integer>> continuation);

    public abstract @Nullable Object getById(int id, @NotNull Continuation<? super MovieResult> continuation);

    /**
     * Unlike the other methods this takes no continuation.
     */
    public abstract @Nullable Object search(@NotNull SearchQuery query);

    /**
     * Deletes every movie whose id is in the list.
     */
    public abstract @Nullable Object deleteByIds(@NotNull List<Integer> ids, @NotNull Continuation<? super Unit> continuation);
}
