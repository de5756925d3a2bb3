package series

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.dispatch.EpisodeViewModel
import app.dispatch.SeriesAndSeason
import app.repository.ContentSource
import app.repository.FavoriteRepository
import app.repository.SeasonsLoader
import app.repository.SourcePair
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.SeriesStatus
import com.welbera.dataprovider.models.WatchStatus
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A season's episodes from the content server, with their watch status. */
@RunWith(RobolectricTestRunner::class)
class EpisodesTest {
    private val device = Device("episodes")

    @After
    fun close() {
        // Cleared so that the array shape set by one test cannot carry into the next test in the
        // same JVM.
        System.clearProperty("standin.episodesShape")
        device.db.close()
    }

    private fun episodes(series: Int, season: Int): List<Episode> {
        val db = device.db
        val handler = CoroutineExceptionHandler { _, e -> throw e }
        val pair = SourcePair(db.getMovieStatusDao(), db.getSeriesStatusDao())
        val viewModel = EpisodeViewModel(
            FavoriteRepository(db.getFavoriteDao()), pair, device.settings, ContentSource(db.getHistoryDao()), handler, SavedStateHandle()
        ).apply {
            // The repositories are assigned after construction, before saveArgs triggers any
            // loading.
            remoteRepository = device.signIn()
            watchStatusRepository = pair
        }
        val data = viewModel.data
        // A collector is kept running in the view model's scope, so the flow stays active while
        // awaitMain drives the looper.
        viewModel.viewModelScope.launch { data.collect {} }
        viewModel.saveArgs(SeriesAndSeason(series, season))
        awaitMain { data.value.isNotEmpty() }
        return data.value
    }

    @Test
    fun aSeasonsEpisodesComeWithTheWatchStatusStoredForEachEpisode() = runBlocking {
        // Stores status for episode 3012 of series 301: watched, at position 1200. The first
        // episode has no stored status, so its null status maps to an empty string in the check
        // below.
        device.db.getSeriesStatusDao().insert(SeriesStatus(301, 3012).apply {
            status = WatchStatus.STATUS_WATCHED; position = 1200L
        })

        val list = episodes(301, 1)

        assertEquals(listOf("Arrival", "The Storm"), list.map { it.title })
        assertEquals(listOf("", WatchStatus.STATUS_WATCHED), list.map { it.status ?: "" })
        assertEquals(1200L, list[1].position)
    }

    @Test
    fun episodesSentAsAnArrayOfArraysGiveTheSameSeason() {
        System.setProperty("standin.episodesShape", "array")

        assertEquals(listOf(3021), episodes(301, 2).map { it.id })
    }

    @Test
    fun aSeriesSeasonsComeFromTheContentServerInSeasonOrder() = runBlocking {
        val seasons = SeasonsLoader(device.signIn(), 301).load()

        assertEquals(listOf(1 to "Season 1", 2 to "Season 2"), seasons.map { it.number to it.title })
    }
}
