/*
 * Plays a series episode by episode. The navigation arguments set the starting list and index, and
 * each collected episode state loads the current episode. Once the player is ready, a polling job
 * shows a countdown and moves to the next episode at the end. A timer started with the view runs a
 * position task every five seconds. Handing off to an external player releases this player and
 * sets wasPaused, so the next resume pops back instead of playing.
 */
package com.welbera.androidiptv.player.series

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.History
import app.coroutines.launchFlowIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dev.cydalor.onplayer.core.MediaInfo
import app.series.inject.HiltSeriesPlayerFragment
import app.series.inject.PositionTimerTask
import app.series.inject.SeriesPlayerArgs
import com.welbera.androidiptv.views.*
import dev.cydalor.onplayer.core.*
import app.state2.episodeUrl
import app.auth.DispatchingCallback
import java.util.Timer
import java.util.concurrent.TimeUnit

class SeriesPlayerFragment : HiltSeriesPlayerFragment() {

    override val viewModel: SeriesPlayerViewModel by viewModels()
    private val navArgs by navArgs<SeriesPlayerArgs>()

    override val playbackController: SeriesPlayerViewModel
        get() = viewModel

    /**
     * Read at every end-of-episode check; set back to true when the view is destroyed.
     */
    var autoPlayNext = true

    /** Whether the next episode starts when this one ends, by the name the hubs use. */
    var shouldPlayNextEpisode: Boolean
        get() = autoPlayNext
        set(value) {
            autoPlayNext = value
        }

    var progressTimer: Timer? = null
    /**
     * The polling job launched when the player becomes ready; it runs in the view model's scope,
     * so it is cancelled here and before each relaunch rather than with the view.
     */
    var alertJob: Job? = null

    /** The next-episode alert's ticks in the episode's last 35 seconds (DeferredUpdateRunnable). */
    @JvmField
    var nextEpisodeJob: Job? = null

    /**
     * Set when playback is handed to the external player; it stops onResume() from restarting playback
     * and makes the next ready callback return without starting the end-of-episode loop.
     */
    @JvmField
    var wasPaused = false

    override fun onResume() {
        super.onResume()
        // wasPaused is cleared in onViewCreated, so a fresh view plays; only a return after the
        // external hand-off pops back, first the child stack if it holds entries, otherwise this
        // screen.
        if (wasPaused) {
            if (childFragmentManager.backStackEntryCount > 0) {
                childFragmentManager.popBackStack()
            } else {
                findNavController().popBackStack()
            }
        } else {
            playEpisode()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer and the polling job are not bound to the view's lifecycle, so they are stopped
        // here, and autoPlayNext goes back to its default.
        autoPlayNext = true
        progressTimer?.cancel()
        alertJob?.cancel()
    }

    override fun seekToPosition(pos: Long) {
        // Marked watching only while playing with more than two minutes (120 000 ms) left after
        // pos; for example, duration 3 000 000 and pos 2 900 000 leave 100 000, so the episode is
        // marked watched.
        val status = if (player.isPlaying && player.duration - pos > TimeUnit.MINUTES.toMillis(2)) {
            "watching"
        } else {
            "watched"
        }
        playbackController.updateSeriesStatus(pos, status)
        player.play(pos)
    }

    override fun onKeyDown(keyCode: Int): Boolean {
        // Enter and D-pad center click the OK button only while the controls are visible;
        // returning false leaves the key to the caller.
        return if (movieController.binding.controls.visibility == View.VISIBLE &&
            (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            movieController.binding.okButton.performClick()
            true
        } else {
            false
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cancels any timer from an earlier view before starting one that runs at once and then
        // every 5 000 ms.
        progressTimer?.cancel()
        progressTimer = Timer().apply {
            scheduleAtFixedRate(PositionTimerTask(this@SeriesPlayerFragment),
                0, 5000)
        }

        wasPaused = false
        // The play / pause button shows the state (and playing applies the default tracks).
        player.addListener { DispatchingCallback(7, this)(it) }

        movieController.setOnExternalPlayer {
            // The player is released before navigating away; wasPaused then makes the next ready
            // callback and the next onResume skip normal playback.
            player.release()
            wasPaused = true
            findNavController()
                .navigate(
                    SeriesPlayerFragmentDirections
                        .toExternalPlayer(
                            SeriesPlayerFragmentDirections.NavArgs(
                                resume = true,
                                startIndex = playbackController.episodesState.value.index,
                                episodes = playbackController.episodesState.value.episodes
                            )
                        )
                )
        }

        // Each episode state this collects reloads the current episode on the main thread.
        viewModel.episodesState.launchFlowIn(viewLifecycleOwner.lifecycleScope) {
            withContext(Dispatchers.Main) {
                playEpisode()
            }
        }

        movieController.setOnInfo {
            viewModel.viewModelScope.launch {
                episodeInfoDialog()
            }
        }

        // This reads the episode that is current before setEpisodes below runs.
        if (navArgs.resume) {
            viewModel.setStartPosition(viewModel.episodesState.value.currentEpisode?.position ?: 0L)
        }

        movieController.setOnCancel {
            requireActivity().finish()
        }

        // Runs after the collector above is registered.
        viewModel.setEpisodes(navArgs.startIndex, navArgs.episodes)

        movieController.showMessage("")
    }

    fun playEpisode() {
        // Returns without loading anything when there is no current episode, user or server; the
        // !! calls below rely on these checks.
        val episode = viewModel.episodesState.value.currentEpisode ?: return
        if (viewModel.session.user == null) return
        if (viewModel.session.server == null) return

        movieController.setTitle(viewModel.episodesState.value.currentEpisode?.title)
        // Only the start episode of a resumed list restarts from its saved position; other
        // episodes keep the start position already set, which auto-advance sets to 0.
        if (navArgs.resume && viewModel.episodesState.value.index == navArgs.startIndex) {
            viewModel.setStartPosition(viewModel.episodesState.value.currentEpisode?.position ?: 0L)
        }

        // A history entry is saved on every call, including each auto-advance.
        viewModel.saveHistory(
            History(episode.series, "series", episode.title, episode.info?.cover.orEmpty(),
                System.currentTimeMillis()
            )
        )

        val mediaItem = MediaInfo().apply {
            this.url = episode.episodeUrl(viewModel.session.user!!, viewModel.session.server!!)
            this.isLive = false
            this.infoDisplayMs = 3_000
            this.showControls = true
            this.infoHideMs = 4_000
            this.showInfo = true
            this.isSeekable = true
            this.title = episode.title
        }

        player.load(mediaItem)
        player.setOnReady {
            if (wasPaused) {
                wasPaused = false
                return@setOnReady
            }
            alertJob?.cancel()
            // Cancelling the old job first leaves one polling loop per ready callback.
            alertJob = viewModel.viewModelScope.launch {
                while (isActive) {
                    // Polls every 100 ms. At or past the end, the job cancels itself; the current
                    // pass still finishes, and the next delay ends the loop. It advances only when
                    // another episode follows: for example, index 2 of 5 advances since 2 < 4, but
                    // index 4 does not.
                    if(player.position >= player.duration) {
                        alertJob?.cancel()
                        if (autoPlayNext &&
                            viewModel.episodesState.value.index < (viewModel.episodesState.value.episodes.size - 1)) {
                            viewModel.setStartPosition(0)
                            viewModel.setEpisodes(
                                viewModel.episodesState.value.index + 1,
                                viewModel.episodesState.value.episodes
                            )
                            playEpisode()
                        }
                    }

                    // Whole seconds left, for example 34 999 ms gives 34. The countdown message is
                    // shown only for 1 to 34 seconds, when a next episode will play, and is cleared
                    // otherwise.
                    val secRemaining = (player.duration - player.position)/1000
                    if (secRemaining in 1..34 && autoPlayNext &&
                        viewModel.episodesState.value.index < (viewModel.episodesState.value.episodes.size - 1)) {
                        movieController.showMessage("Next episode will play in $secRemaining seconds")
                    } else {
                        movieController.showMessage("")
                    }
                    delay(100)
                }

            }
        }

        // Seeks to the start position as set above, after the load and the callback setup.
        player.seekTo(viewModel.startPosition)
    }

    /**
     * Loads [url] again under [title] and plays it from [position], as a restart of the current
     * episode does; [showControls] keeps the controls up.
     */
    fun startPlayback(title: String?, url: String?, position: Long, showControls: Boolean) {
        // Unlike playEpisode, this saves no history and sets no ready callback, so no countdown
        // loop starts.
        val media = MediaInfo().apply {
            this.url = url
            this.title = title
            this.isLive = false
            this.isSeekable = true
            this.showControls = showControls
        }
        player.load(media)
        player.play(position)
    }

    /** The player whose position a restart continues from, by the name the provider hub uses. */
    val playerView: dev.cydalor.onplayer.core.VideoPlayer get() = player

    companion object {
        /** Read by the provider hub before it runs this screen's branch. */
        const val defaultValue = 0
    }
}
