/*
 * Declares the SeriesStatus DAO contract on top of BaseDao. It adds two suspend lookups, one by
 * status id and one for all statuses of a series, whose results arrive through the continuation.
 */
package app.dataprovider.dao;

import com.welbera.dataprovider.models.SeriesStatus;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public abstract class SeriesStatusDao extends BaseDao<SeriesStatus> implements SuspendingSeriesStatusDao {
	@Nullable
	public abstract Object findStatus(int id, @NotNull Continuation<? super SeriesStatus> continuation);

	@Nullable
	public abstract Object findStatusesBySeries(long seriesId, @NotNull Continuation<? super List<SeriesStatus>> continuation);
}
