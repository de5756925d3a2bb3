/*
 * Declares the Series data operations on top of BaseDao: the Continuation parameters make the id
 * listing, deletion, info and recent lookups Kotlin suspend functions, while seriesPagingSource
 * returns a PagingSource for a query built at run time.
 */
package app.dataprovider.dao;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import androidx.sqlite.db.SimpleSQLiteQuery;
import com.welbera.dataprovider.models.Series;
import com.welbera.dataprovider.models.SeriesResult;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.paging.PagingSource;

public abstract class SeriesDao extends BaseDao<Series> implements SuspendingSeriesDao {
    @Nullable
    public abstract Object deleteSeriesByIds(@NotNull List<Integer> p0, @NotNull Continuation<? super Unit> p1);

    @Nullable
    public abstract Object getAllSeriesIds(@NotNull Continuation<? super List<Integer>> p0);

    @Nullable
    public abstract Object getSeriesInfo(int p0, @NotNull Continuation<? super SeriesResult> p1);

    @Nullable
    public abstract Object getRecent(@NotNull Continuation<? super List<SeriesResult>> p0);

    @NotNull
    public abstract PagingSource<Integer, SeriesResult> seriesPagingSource(@NotNull SimpleSQLiteQuery p0);
}
