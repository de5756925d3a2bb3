/*
 * Exercises SearchViewModel against a SignedInDevice's database and settings, built from the same
 * repositories the app's component gives it. search() records the current results object, starts a
 * search and waits until results holds a different object, then maps the first page of the
 * PagingData to type and name pairs. The loaders are checked by id. The last test feeds text
 * through stateFlow instead of calling search, passing only the text, and expects the same series
 * hit.
 */
package app.ui.callbacks

import androidx.paging.PagingData
import app.repository.AuthApiClient
import app.repository.ChannelRepository
import app.repository.FavoriteLocalSource
import app.repository.MovieRepository
import app.repository.SeriesRepository
import app.repository.SourcePair
import com.welbera.dataprovider.models.SearchResult
import kotlinx.coroutines.CoroutineExceptionHandler
import movies.SignedInDevice
import movies.firstPage
import movies.waitFor
import network.AuthInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import search.SearchTextChanged

@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    /**
     * Every test instance gets its own device, and close releases its database after each test.
     */
    private val device = SignedInDevice()

    @After
    fun close() = device.db.close()

    /** Built as AppComponentImpl builds it. */
    private val viewModel = with(device) {
        SearchViewModel(
            AuthApiClient(settings, AuthInterceptor(), db.getAppDao()),
            remote(),
            ChannelRepository(db.getChannelDao(), db.getProgramDao()),
            MovieRepository(settings, AuthInterceptor(), db.getMovieDao()),
            SeriesRepository(settings, AuthInterceptor(), db.getSeriesDao()),
            SourcePair(db.getMovieStatusDao(), db.getSeriesStatusDao()),
            FavoriteLocalSource(db.getFavoriteDao()),
            CoroutineExceptionHandler { _, _ -> }
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun search(query: String, type: String): List<Pair<String, String>> {
        // The wait below compares by identity (!==), so it ends once results holds a new object,
        // even if its contents compare equal to the old one.
        val empty = viewModel.results.value
        viewModel.search(query, type)
        waitFor { viewModel.results.value !== empty }
        // The cast to PagingData of SearchResult is unchecked. Only the first page is compared, so
        // each query expects exactly one hit.
        return (viewModel.results.value as PagingData<SearchResult>).firstPage().map { it.type to it.name }
    }

    @Test
    fun aQueryFindsAChannelAMovieAndASeriesByType() {
        assertEquals(listOf("live" to "News One"), search("news", "live"))
        assertEquals(listOf("movie" to "The Long Road"), search("long", "movie"))
        assertEquals(listOf("series" to "Harbor Town"), search("harbor", "series"))
    }

    @Test
    fun theLoadersFetchTheHitThatWasChosen() = kotlinx.coroutines.runBlocking {
        assertEquals("News One", viewModel.loadChannel(101)!!.name)
        assertEquals("The Long Road", viewModel.loadMovie(201)!!.name)
        assertEquals("Harbor Town", viewModel.loadSeries(301)!!.name)
    }

    /** The search screen's typed text reaches the search, over every kind of hit. */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun typedTextSearchesEveryKind() {
        val empty = viewModel.results.value
        // tryEmit does not suspend. The same identity wait as in search() then catches the new
        // results.
        viewModel.stateFlow.tryEmit(SearchTextChanged("harbor"))
        waitFor { viewModel.results.value !== empty }
        val hits = (viewModel.results.value as PagingData<SearchResult>).firstPage().map { it.type to it.name }
        assertEquals(listOf("series" to "Harbor Town"), hits)
    }
}
