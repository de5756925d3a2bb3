/*
 * Plays one movie in the built-in player or hands its stream to an external app. onViewCreated
 * starts a five-second position timer and wires the controller callbacks. It also observes the
 * view model's movie and sets the movie id from the navigation arguments last. When a movie
 * arrives, a resume request seeks to and records its saved position, then showPlayerInfo saves a
 * history entry and prepares the player at the view model's position. Completion goes through
 * onPlaybackStopped, which stores the position with a status and prepares the movie again.
 */
package com.welbera.androidiptv.player.movies

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.History
import app.coroutines.stateInLifecycle
import dev.cydalor.onplayer.core.MediaInfo
import movieplayer.MoviePlayerBaseFragment
import app.player.movies.MoviePlayerFragmentArgs
import app.player.movies.MoviePlayerViewModel
import movieplayer.PositionTimerTask
import java.util.Timer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.coroutines.openInExternalPlayer
import app.dialog.MovieInfoDialog
import app.ui.dispatch.StateDispatchFunction
import dev.cydalor.onplayer.core.VideoPlayer.PlaybackState

class MoviePlayerFragment : MoviePlayerBaseFragment() {

    override val viewModel: MoviePlayerViewModel by viewModels()
    private val navArgs: MoviePlayerFragmentArgs by navArgs()
    private var progressTimer: Timer? = null
    /**
     * Set when the external player is launched; onResume reads it to leave this screen, and
     * onViewCreated clears it for each new view.
     */
    private var externalPlayerOpened = false

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer is not tied to the lifecycle, so it is cancelled along with the view, and
        // onViewCreated makes a new one.
        progressTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Coming back from the external player closes this screen
        if (externalPlayerOpened) {
            // Pops from the fragment manager when it holds entries, otherwise through navigation.
            if (parentFragmentManager.backStackEntryCount > 0){
                parentFragmentManager.popBackStack()
            } else {
                findNavController().popBackStack()
            }
        } else if (viewModel.movieResult.value != null) {
            showPlayerInfo()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cancels any timer left from an earlier view before replacing it. The task runs once at
        // once, then every 5000 ms on a non-daemon thread.
        progressTimer?.cancel()
        progressTimer = Timer(false).also {
            it.scheduleAtFixedRate(PositionTimerTask(this), 0L, 5000L)
        }
        externalPlayerOpened = false

        // The stream link is built only when the movie, user and server are all present; otherwise
        // the link is empty and no external player is opened.
        movieController.onExternalPlayer = {
            externalPlayerOpened = true
            val movie = viewModel.movieResult.value
            val user = viewModel.session.user
            val server = viewModel.session.server
            val link = if (movie != null && user != null && server != null) {
                movie.streamUrl(user, server)
            } else {
                ""
            }
            if(link.isNotEmpty()){
                startVideoPlayer(link, "")
            }
        }

        movieController.onInfo = {
            showMovieInfoDialog()
        }

        // Each emitted movie runs this block, and a null value is ignored.
        viewModel.movieResult.stateInLifecycle(lifecycleScope, viewLifecycleOwner) { média ->

            if (média != null) {
                // Requires both the resume argument and a saved position; the seek and the stored
                // position both get that value.
                if (navArgs.resume && média.resumePosition != null) {
                    viewModel.seekTo(média.resumePosition ?: 0L)
                    // Where the player is prepared from (below); Start Over leaves it at 0.
                    viewModel.updatePosition(média.resumePosition ?: 0L)
                }
                // Switched to the main thread because showPlayerInfo works with the player and the
                // controller.
                withContext(Dispatchers.Main) {
                    showPlayerInfo()
                }
            }
        }

        // Set after the observer above is attached.
        viewModel.movieId.value = navArgs.movie
    }

    override fun onPlaybackStopped(position: Long) {
        // With a 3,600,000 ms duration, a stop at 3,400,000 ms while playing leaves 200,000 ms,
        // over the 120,000 ms limit, so the status is "watching". At 3,500,000 ms, or when not
        // playing, it is "watched".
        val status = if (player.isPlaying && (player.duration - position) > TimeUnit.MINUTES.toMillis(2)) {
            "watching"
        } else {
            "watched"
        }
        viewModel.updateMovieStatus(position, status)
        showPlayerInfo()
    }

    private fun showPlayerInfo() {

        // The later !! calls on user and server rely on these early returns.
        viewModel.session.user?: return
        viewModel.session.server?: return
        val movie = viewModel.movieResult.value ?: return
        if (navArgs.resume && movie.resumePosition != null) {
            viewModel.seekTo(movie.resumePosition ?: 0L)
        }
        // Every call records a new history entry stamped with the current time.
        val history = History(
            id =  movie.id,
            type = "movie",
            title = movie.title ?: "",
            cover = movie.cover ?: "",
            watched = System.currentTimeMillis()
        )
        viewModel.saveHistory(history)
        movieController.title = movie.title
        player.run {
            prepare(
                MediaInfo(
                    url = movie.streamUrl(viewModel.session.user!!, viewModel.session.server!!),
                    autoPlay = true,
                    infoDisplayMs = 3000,
                    infoHideMs = 4000,
                    isLive = false,
                    showControls = true,
                    showInfo = true,
                    title = getString(R.string.movie)
                )
            )
            setListener(safeListener)
            // Starts from the view model's position, and start is called explicitly only when that
            // position is above zero.
            seekTo(viewModel.position)
            if (viewModel.position > 0) {
                start()
            }
        }
    }

    /**
     * Playback ending saves where it stopped (while it plays, the timer saves it). Not a pause: the
     * player also pauses while it buffers (after a seek too), and a stop prepares the movie again.
     */
    private val safeListener: (PlaybackState) -> Unit = { state ->
        // The play / pause button shows the state (and playing applies the default tracks).
        StateDispatchFunction(5, this)(state)
        if (state == PlaybackState.COMPLETED) onPlaybackStopped(player.position)
    }

    /** Plays [url] in the external player chosen for movies in the settings. */
    private fun startVideoPlayer(url: String, title: String) {
        // Launches with the package and class of the settings entry (an empty class when none) and
        // the current position as the start point.
        val item = viewModel.session.moviePlayer
        playerLauncher.openInExternalPlayer(url, item.packageName, item.clsName ?: "", viewModel.position, title, false)
    }

    /** The movie's info (plot, cast, ...) loaded from the content server. */
    private fun showMovieInfoDialog() {
        val dialog = MovieInfoDialog()
        // The info value is read once, when the dialog is created.
        dialog.movieInfo = viewModel.info.value
        dialog.show(childFragmentManager, null)
    }

    companion object {
        /** The screen's flags as the progress saver reads them (none). */
        const val FLAGS = 0
    }
}
