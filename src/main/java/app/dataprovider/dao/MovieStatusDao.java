/*
 * Declares the MovieStatus reads that the Room implementation must supply: one status by id and a
 * list filtered by a timestamp, both suspending through a Continuation, on top of BaseDao's
 * generic operations.
 */
package app.dataprovider.dao;

import com.welbera.dataprovider.models.MovieStatus;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public abstract class MovieStatusDao extends BaseDao<MovieStatus> implements SuspendingMovieStatusDao {
    public abstract @Nullable Object getById(int id, @NotNull Continuation<? super MovieStatus> continuation);

    public abstract @Nullable Object getUpdatedAfter(long timestamp, @NotNull Continuation<? super List<MovieStatus>> continuation);
}
