package app.player2

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.MoviePlayerBinding
import com.welbera.androidiptv.views.MovieController
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.state2.formatDurationMinutes
import app.state2.percentage
import app.dispatch.ProviderFactory
import app.ui.callbacks.EventCallback2
import app.ui.callbacks.FragmentCallback
import app.ui.dispatch.ProviderSupplier
import dev.cydalor.onplayer.core.VideoPlayer
import dev.cydalor.onplayer.core.VideoView
import java.util.Timer
import java.util.TimerTask
import javax.inject.Provider
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sports.SportsFragmentCallback

/**
 * The player screens' shared base (catch-up, movies, series, local files): the player from the
 * injected provider, the launcher of external players, the "are you still watching?" timers and
 * the hooks the screens override.
 */
abstract class PlayerFragment : Fragment() {

    /** Set by the fragment injector; each get() builds a new player. */
    lateinit var playerProvider: Provider<out Any>

    val mediaPlayerProvider: Provider<out Any> get() = playerProvider

    /** This screen's player, built from the provider on first use. */
    val player: VideoPlayer by lazy { playerProvider.get() as VideoPlayer }

    /** The screen's views: the video and the movie controller over it. */
    lateinit var binding: MoviePlayerBinding

    val movieController: MovieController get() = binding.movieController

    abstract val viewModel: BaseViewModel

    open val playbackController: BaseViewModel get() = viewModel

    /** The view model as the catch-up screen's menu reads it. */
    val catchupViewModel: Lazy<BaseViewModel> = lazy { viewModel }

    /** Starts external players; their result carries the position to resume at. */
    lateinit var playerLauncher: ActivityResultLauncher<Intent>

    var audioSelected = false
    var subtitleSelected = false
    /** The scale mode the aspect button picked last; the video starts at its best fit. */
    var scaleMode = VideoView.ScaleMode.Fit

    /** True while the "are you still watching?" question is up. */
    var isPaused = false
    val alertTimer = Timer()
    var alertTask: TimerTask? = null
    var fastSeekTimer: Timer? = null
    var countdownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // The external player reports where it stopped; without a position playback goes on
            // from the one already held.
            val position = result.data?.let {
                it.getIntExtra("position", -1).toLong().takeIf { p -> p != -1L }
                    ?: it.getLongExtra("extra_position", -1L)
            } ?: -1L
            if (position != -1L) playbackController.updatePosition(position)
            seekToPosition(playbackController.position)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MoviePlayerBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        player.setVideoView(binding.videoView)
        movieController.onSeekBackward = { event -> handleSeekBackward(event) }
        movieController.onSeekForward = { event -> handleSeekForward(event) }
        movieController.onPlayPause = { if (player.isPlaying()) player.pause() else player.play() }
        // Aspect steps the scale mode (as the live controls' does) and names it on the info line.
        movieController.onAspectRatio = {
            val modes = VideoView.ScaleMode.entries
            scaleMode = modes[(modes.indexOf(scaleMode) + 1) % modes.size]
            binding.videoView.setScaleMode(scaleMode)
            EventCallback2(4, binding)(scaleMode)
        }
        movieController.onAudio = { ProviderSupplier(6, this)() }
        movieController.onSubtitle = { ProviderFactory(3, this)() }
        // The picked subtitle track's cues go to the controls' subtitle line.
        player.setOnSubtitle { FragmentCallback(5, binding)(it.orEmpty()) }
        // A tap on the video brings up the controls (phones have no remote).
        movieController.setOnClickListener { resetHideControlsTimer() }
        // Once a second while the view lives, the controls show where the media is and its length.
        viewLifecycleOwner.lifecycleScope.launch {
            while (true) {
                if (player.duration > 0) movieController.run {
                    currentTime = formatDurationMinutes(player.position)
                    totalTime = formatDurationMinutes(player.duration)
                    progress = player.duration.percentage(player.position)
                }
                delay(1000)
            }
        }
    }

    /** Selects the audio track in the device language, once per screen, when the media has one. */
    fun applyDefaultAudioTrack() {
        if (audioSelected) return
        val language = java.util.Locale.getDefault().language
        val track = player.audioTracks.firstOrNull { it.language.startsWith(language, ignoreCase = true) } ?: return
        player.selectAudioTrack(track.id)
        audioSelected = true
    }

    /** Selects the subtitle track in the device language, once per screen, when the media has one. */
    fun applyDefaultSubtitleTrack() {
        if (subtitleSelected) return
        val language = java.util.Locale.getDefault().language
        val track = player.subtitleTracks.firstOrNull { it.language.startsWith(language, ignoreCase = true) } ?: return
        player.selectSubtitleTrack(track.id)
        subtitleSelected = true
    }

    /** Keeps the controls up a while longer (a dialog of the controls opened). */
    fun resetHideControlsTimer() {
        movieController.showControls()
    }

    /** A key press keeps the controls up a while longer. */
    fun resetScreenTimer(event: KeyEvent) = resetHideControlsTimer()

    /** The screen's key callback (kind 3: resetScreenTimer). */
    private val keyCallback = SportsFragmentCallback(3, this)

    /** A key no view took: true when the screen used it; else any key but Back also brings up the controls. */
    fun onUnhandledKey(event: KeyEvent): Boolean {
        if (onKeyDown(event.keyCode)) return true
        if (event.keyCode != KeyEvent.KEYCODE_BACK) keyCallback(event)
        return false
    }

    override fun onDestroy() {
        alertTimer.cancel()
        fastSeekTimer?.cancel()
        countdownTimer?.cancel()
        super.onDestroy()
    }

    /** Plays again from [pos] after the screen comes back from an external player. */
    open fun seekToPosition(pos: Long) {
        restartPlayback(pos)
    }

    /** Loads the media set last again and plays it from [position]. */
    open fun restartPlayback(position: Long) {
        player.play(position)
    }

    /** Back from the "are you still watching?" question: playback goes on with the controls up. */
    open fun refreshUi() {
        player.play()
        movieController.showControls()
    }

    /** A key the controls did not take; true when the screen used it. */
    open fun onKeyDown(keyCode: Int): Boolean = false

    /** The seek bar was moved to [position]. */
    open fun onSeek(position: Long) {
        player.seekBy(position - player.position)
    }

    /** Playback stopped at [position] (the screen saves its progress). */
    open fun onPlaybackStopped(position: Long) {}

    /** Seeks back one step for each repeat of the held key (one for a tap). */
    fun handleSeekBackward(event: KeyEvent?) {
        player.seekBy(-SEEK_STEP_MS * ((event?.repeatCount ?: 0) + 1))
    }

    /** Seeks on one step for each repeat of the held key (one for a tap). */
    fun handleSeekForward(event: KeyEvent?) {
        player.seekBy(SEEK_STEP_MS * ((event?.repeatCount ?: 0) + 1))
    }

    companion object {
        const val SEEK_STEP_MS = 10_000L
    }
}
