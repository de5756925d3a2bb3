package app.dispatch

import androidx.paging.PagingSource
import app.ui.dispatch.SeriesSortState
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.SortOrder2

/**
 * The pages of one category's series in the given order, from the series of the view model's
 * repository; the view model counts as restored once it has served a grid.
 */
@Suppress("FunctionName")
fun SeriesDataSource(state: SeriesSortState, categoryId: Int, order: SortOrder2): PagingSource<Int, SeriesResult> {
    state.isRestored = true
    return state.source.pagedSeries(categoryId, order)
}
