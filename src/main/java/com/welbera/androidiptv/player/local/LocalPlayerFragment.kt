/*
 * Plays a local file whose path arrives as a navigation argument. onViewCreated stores that path
 * in the view model, lets the external-player button hand it to another app, and starts playback
 * one second later. startPlayback builds the media info from the stored path each time it runs,
 * and restartPlayback reuses it after saving the position.
 */
package com.welbera.androidiptv.player.local

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import com.welbera.androidiptv.R

import dev.cydalor.onplayer.core.MediaInfo

import playback.LocalPlayerArgs
import app.ui.player.LocalPlayerViewModel
import playback.PlayerFragment
import com.welbera.androidiptv.views.*
import dev.cydalor.onplayer.core.*

class LocalPlayerFragment : PlayerFragment() {

    companion object {
        const val DEFAULT_ARG = 0
    }

    private val localViewModel by viewModels<LocalPlayerViewModel>()
    val playerViewModel: LocalPlayerViewModel get() = localViewModel
    private val args by navArgs<LocalPlayerArgs>()
    // Holds the player instance that last got the playback listener, so a repeated startPlayback
    // on the same player does not add a second listener.
    private var listenerPlayer: Any? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.path = args.path

        // Setup external player callback
        movieController.setOnExternalPlayer {
            // runCatching swallows any exception from startActivity, such as when no installed app
            // can open the video, so the button then does nothing.
            kotlin.runCatching {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(Uri.parse(viewModel.path), "video/*")
                }
                startActivity(intent)
            }
        }

        // Listen to info clicks
        movieController.setOnInfo { }

        view.postDelayed({
            startPlayback()
        }, 1000)
    }

    /**
     * Stores the position in the view model before rebuilding the media info, then plays on from it.
     */
    override fun restartPlayback(position: Long) {
        viewModel.updatePosition(position)
        startPlayback()
        player.seekTo(position)
    }

    override val viewModel: LocalPlayerViewModel
        get() = localViewModel

    fun startPlayback() {
        player.setMediaInfo(
            MediaInfo().apply {
                url = "file://${viewModel.path}"
                isSeekable = false
                skipForwardMs = 3000
                autoPlay = true
                skipBackwardMs = 4000
                keepScreenOn = true
                showControls = true
                title = getString(R.string.local_content)
            }
        )
        // The listener is added once for each player instance.
        if (listenerPlayer !== player) {
            listenerPlayer = player
            // Keeps the screen awake and the play/pause icon in step with the player's playing
            // state.
            player.addPlaybackListener { isPlaying ->
                movieController.keepScreenOn = isPlaying
                movieController.setPlayPauseIcon(isPlaying)
            }
        }
        movieController.setTitle(viewModel.title)
    }

}
