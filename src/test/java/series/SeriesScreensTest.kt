package series

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import app.hilt.fragment.SeasonsNavigationFragment
import app.repository.Episodes
import com.welbera.androidiptv.main.series.SeriesFragment
import com.welbera.androidiptv.main.series.episodes.EpisodesFragment
import com.welbera.androidiptv.player.local.LocalPlayerFragment
import com.welbera.androidiptv.player.series.SeriesPlayerFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import dev.cydalor.onplayer.core.VideoPlayer
import java.io.File
import org.robolectric.RuntimeEnvironment
import standin.StandinData
import org.robolectric.util.ReflectionHelpers
import androidx.media3.exoplayer.ExoPlayer
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The series screens as the signed-in app opens them over its main screen. */
@RunWith(RobolectricTestRunner::class)
class SeriesScreensTest {
    private val tv = standin.Device()

    /** Signs in, lets the playlist sync run, then opens [screen]. */
    private fun <F : Fragment> open(screen: Class<F>, args: Bundle): F {
        tv.launch()
        tv.signIn()
        val activity = tv.activities.last() as FragmentActivity
        tv.idle(8)
        activity.supportFragmentManager.commitNow { add(android.R.id.content, screen, args) }
        tv.idle(5)
        return activity.supportFragmentManager.fragments.filterIsInstance(screen).single()
    }

    @Test
    fun theGridShowsTheSyncedSeries() {
        val grid = open(SeriesFragment::class.java, bundleOf("category" to -1))
        assertEquals(listOf("Harbor Town"), grid.adapter.snapshot().items.map { it.name })
    }

    @Test
    fun aSeriesSeasonsComeFromTheStandin() {
        open(SeasonsNavigationFragment::class.java, bundleOf("series" to 301))
        assertTrue(tv.texts().flatten().containsAll(listOf("Season 1", "Season 2")))
    }

    /** What the screen's player has loaded. */
    private fun playing(player: VideoPlayer) =
        ReflectionHelpers.getField<ExoPlayer>(player, "player").currentMediaItem?.localConfiguration?.uri.toString()

    @Test
    fun anEpisodePlaysItsUrlAndTheNextStartsAtItsEnd() {
        val episodes = runBlocking { Episodes(Device("player").signIn(), 301, 1).execute() }.toTypedArray()
        val screen = open(SeriesPlayerFragment::class.java, bundleOf("episodes" to episodes, "index" to 0, "resume" to false))
        // The stand-in's episodes last 3 s: the first has ended and the next one plays.
        assertEquals("The Storm", screen.viewModel.episodesState.value.currentEpisode?.title)
        assertTrue(playing(screen.player), playing(screen.player).endsWith("/series/alice/alice-pw/3012.mp4"))
    }

    @Test
    fun aRecordingsFilePlaysInTheLocalPlayer() {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "recording.wav").apply { writeBytes(StandinData.wave(1)) }
        val screen = open(LocalPlayerFragment::class.java, bundleOf("path" to file.path))
        assertTrue(playing(screen.player), playing(screen.player).endsWith(file.path))
        assertEquals(3000L, screen.player.duration)
    }
}
