package app.dataprovider.dao;

import com.welbera.dataprovider.models.Series;
import com.welbera.dataprovider.models.SeriesResult;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import data.SeriesPageContinuation;
import app.paging.N0_2;

/**
 * Every method takes a continuation as its last parameter, so callers await the result instead of
 * getting it straight back.
 */
public abstract class SeriesDao extends BaseDao<Series> {
    @Nullable
    public abstract Object deleteSeriesByIds(@NotNull List<Integer> p0, @NotNull s6.d_2<? super n6.D_2> p1);

    @Nullable
    public abstract Object getAllSeriesIds(@NotNull s6.d_2<? super List<Integer>> p0);

    @Nullable
    public abstract Object getSeriesInfo(int p0, @NotNull s6.d_2<? super SeriesResult> p1);

    @Nullable
    public abstract Object getSeriesPage(@NotNull SeriesPageContinuation p0);

    /**
     * Returns a paging source synchronously; unlike the other methods, it takes no continuation.
     */
    @NotNull
    public abstract N0_2 seriesPagingSource(@NotNull B1.a_2 p0);
}
