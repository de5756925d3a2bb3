/*
 * Tests that the series grid pages a category in the sort order kept in the settings. Three series
 * are inserted out of order, and A_TO_Z is written under the settings key before SeriesSortState
 * is built. The state must pick that order up and report itself restored. SeriesDataSource then
 * loads a first page of two from category 4 in that order.
 */
package series

import androidx.paging.PagingSource
import app.dispatch.SeriesDataSource
import app.prefs.set
import app.repository.ContentSource
import app.repository.FavoriteRepository
import app.repository.SeriesRepository
import app.repository.SourcePair
import app.ui.dispatch.SeriesSortState
import com.welbera.dataprovider.models.Series
import com.welbera.dataprovider.models.SortOrder2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.runBlocking
import network.AuthInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The series grid: a category's series page by page, in the order chosen and kept in the settings. */
@RunWith(RobolectricTestRunner::class)
class SeriesGridTest {
    private val device = Device("series-grid")

    @After
    fun close() = device.db.close()

    /**
     * Builds the sort state with a signed-in remote repository and a handler that rethrows
     * coroutine failures.
     */
    private fun state(): SeriesSortState {
        val db = device.db
        return SeriesSortState(
            device.signIn(), SeriesRepository(device.settings, AuthInterceptor(), db.getSeriesDao()),
            SourcePair(db.getMovieStatusDao(), db.getSeriesStatusDao()), FavoriteRepository(db.getFavoriteDao()),
            device.settings, ContentSource(db.getHistoryDao()), CoroutineExceptionHandler { _, e -> throw e }
        )
    }

    @Test
    fun theGridPagesACategorysSeriesInTheOrderKeptInTheSettings() = runBlocking {
        // Ids run 10 to 12 and nums 1 to 3 in the order Bravo, Alpha, Charlie, so the number order
        // differs from A to Z.
        device.db.getSeriesDao().insertAll(listOf("Bravo", "Alpha", "Charlie").mapIndexed { i, title ->
            Series().apply { seriesId = 10 + i; name = title; categoryId = 4; num = i + 1 }
        })
        // Stored as the enum's name before state() runs, so the state reads it when it is built.
        device.settings.store["key_series_sort_order2"] = SortOrder2.A_TO_Z.name

        val state = state()
        assertEquals(SortOrder2.A_TO_Z, state.sortOrderLiveData.value)
        // A page size of 2 over three series: A to Z gives Alpha and Bravo and leaves Charlie for
        // a later page.
        val page = SeriesDataSource(state, 4, state.sortOrder)
            .load(PagingSource.LoadParams.Refresh(null, 2, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf("Alpha", "Bravo"), page.data.map { it.name })
        assertEquals(true, state.isRestored)
    }
}
