/*
 * Loads movie 201 through two MoviePlayerViewModel instances built over the same device database.
 * The first saves progress and the second must resume there. Each instance gets its own
 * repositories, but all of them read the one database, so the second instance's position reflects
 * the status the first one stored.
 */
package app.player.movies

import app.repository.ContentSource
import app.repository.MovieRepository
import app.repository.SourcePair
import com.welbera.dataprovider.models.WatchStatus
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.runBlocking
import movies.SignedInDevice
import movies.waitFor
import network.AuthInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoviePlayerViewModelTest {
    private val device = SignedInDevice()

    @After
    fun close() = device.db.close()

    /** Built as AppComponentImpl builds it. */
    private fun player() = with(device) {
        MoviePlayerViewModel(
            MovieRepository(settings, AuthInterceptor(), db.getMovieDao()),
            settings,
            remote(),
            SourcePair(db.getMovieStatusDao(), db.getSeriesStatusDao()),
            ContentSource(db.getHistoryDao()),
            CoroutineExceptionHandler { _, _ -> }
        )
    }

    @Test
    fun theMoviesProgressIsSavedAndTheNextPlaybackResumesThere() {
        val first = player()
        // Setting movieId starts the load; movieResult stays null until the movie arrives.
        first.movieId.value = 201
        waitFor { first.movieResult.value != null }
        assertEquals("The Long Road", first.movieResult.value!!.name)
        // No status is saved yet, so playback starts at position 0.
        assertEquals(0L, first.position)

        first.saveProgress(90_000L, WatchStatus.STATUS_WATCHING)
        // Waits for the status row to appear, so the second player does not load before the save
        // has landed.
        waitFor { runBlocking { device.db.getMovieStatusDao().getById(201) } != null }

        val second = player()
        second.movieId.value = 201
        waitFor { second.movieResult.value != null }
        // The 90,000 ms saved by the first player comes back as the movie's position.
        assertEquals(90_000L, second.movieResult.value!!.position)
    }
}
