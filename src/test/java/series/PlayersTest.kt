package series

import androidx.room.Room
import app.main2.PlaylistManager
import app.repository.ChannelRepository
import app.repository.ContentSource
import app.repository.Episodes
import app.repository.ProgramRepository
import app.repository.SourcePair
import app.state2.episodeUrl
import app.state2.timeshiftUrl
import com.welbera.androidiptv.player.catchup.CatchupPlayerViewModel
import com.welbera.androidiptv.player.series.SeriesPlayerViewModel
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.WatchStatus
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.runBlocking
import network.AuthInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The series and catch-up players' view models: what they play and what they store. */
@RunWith(RobolectricTestRunner::class)
class PlayersTest {
    private val device = Device("players")

    @After
    fun close() = device.db.close()

    /**
     * Opens the URL and returns only the HTTP status code. The connection is closed even if
     * reading the code throws.
     */
    private fun served(url: String) = (URL(url).openConnection() as HttpURLConnection).run {
        try { responseCode } finally { disconnect() }
    }

    @Test
    fun anEpisodePlaysItsSeriesUrlAndItsPositionIsStoredForTheEpisode() = runBlocking {
        val remote = device.signIn()
        val db = device.db
        val pair = SourcePair(db.getMovieStatusDao(), db.getSeriesStatusDao())
        val viewModel = SeriesPlayerViewModel(device.settings, pair, remote, ContentSource(db.getHistoryDao()), CoroutineExceptionHandler { _, e -> throw e })
        // Index 1 makes the second fetched episode of season 1 the current one; the URL check
        // below expects id 3012.
        viewModel.setEpisodes(1, Episodes(remote, 301, 1).execute().toTypedArray())

        val episode = viewModel.episodesState.value.currentEpisode!!
        val url = episode.episodeUrl(device.settings.user!!, device.settings.server!!)
        assertTrue(url, url.endsWith("series/alice/alice-pw/3012.mp4"))
        assertEquals(200, served(url))
        assertEquals("Harbor Town", viewModel.fetchSeriesInfo()!!.name)

        viewModel.updateSeriesStatus(600_000L, WatchStatus.STATUS_WATCHING)
        // The status is written asynchronously, so the DAO is polled until a row for episode 3012
        // exists.
        awaitMain { runBlocking { db.getSeriesStatusDao().findStatus(3012) } != null }
        val status = db.getSeriesStatusDao().findStatus(3012)!!
        assertEquals(301 to WatchStatus.STATUS_WATCHING, status.seriesId to status.status)
        assertEquals(600_000L, status.position)
    }

    @Test
    fun aCatchupProgrammePlaysItsTimeshiftUrl() = runBlocking {
        val remote = device.signIn()
        val db = device.db
        db.getChannelDao().insertAll(listOf(Channel().apply {
            // tvArchive 1 with a duration of 3 gives the channel an archive that updateCatchup can
            // fetch programmes for.
            streamId = 101; num = 1; name = "News One"; streamType = "live"; epgChannelId = "news.one"; tvArchive = 1; tvArchiveDuration = 3
        }))
        // Fetches the channel's catch-up programmes from the server before the view model below
        // asks for them through the same program DAO.
        remote.updateCatchup(101)
        val programs = ProgramRepository(device.settings, AuthInterceptor(), db.getProgramDao())
        val viewModel = CatchupPlayerViewModel(device.settings, ChannelRepository(db.getChannelDao(), db.getProgramDao()), programs, PlaylistManager())
        // -1 names no programme; the first wait only needs the channel's programmes to load.
        viewModel.updateData(101, -1)
        awaitMain { viewModel.playerData.programs.isNotEmpty() }
        // Picks the latest programme whose stop time is already past the current clock.
        val chosen = viewModel.playerData.programs.last { it.stopTimestamp < System.currentTimeMillis() }
        viewModel.updateData(101, chosen.id)
        // Waits until the view model has both found an index and made the chosen programme
        // current.
        awaitMain { viewModel.playerData.index >= 0 && viewModel.playerData.currentProgram == chosen }

        val url = viewModel.playerData.currentProgram!!.timeshiftUrl(device.settings.user!!, device.settings.server!!, 101, -1, -1)
        assertTrue(url, url.contains("/timeshift/alice/alice-pw/"))
        assertEquals(200, served(url))
    }
}
