/*
 * Plays a channel's catch-up programmes. Each playerState emission refreshes an info card overlay,
 * and after the state has been quiet for a second the player restarts with the selected
 * programme's timeshift URL. D-pad left and right move the programme index in the view model and
 * start a stepping coroutine that replaces the previous one. onViewCreated clears isLoading and
 * starts collecting before updateData feeds in the navigation arguments. openExternalPlayer sets
 * isLoading, so the next onResume leaves the screen instead of replaying.
 */
package com.welbera.androidiptv.player.catchup

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.core.view.updateMarginsRelative
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.player.catchup.CatchupPlayerFragmentArgs
import base.PlayerBaseFragment
import coil.load
import com.welbera.androidiptv.R
import app.binding.ProgressCardBinding
import app.dialog.CatchupInfoDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dev.cydalor.onplayer.core.MediaInfo
import app.state2.formatEndDate
import app.state2.formatStartDate
import app.state2.timeshiftUrl
import app.main.AppViewModel
import app.coroutines.playerSettings
import app.coroutines.tryOpenExternalPlayer
import app.player.catchup.FastForwardRewindCoroutine
import app.ui.dispatch.StateDispatchFunction
import app.repository.getChannel
import androidx.fragment.app.activityViewModels
import com.welbera.androidiptv.views.*
import dev.cydalor.onplayer.core.VideoPlayer

class CatchupPlayerFragment : PlayerBaseFragment() {

    override val viewModel: CatchupPlayerViewModel by viewModels()
    private val args: CatchupPlayerFragmentArgs by navArgs()
    /**
     * Inflated once per fragment instance, so the same card view can outlive a destroyed fragment
     * view and still be attached to its old overlay.
     */
    private val cardBinding: ProgressCardBinding by lazy { ProgressCardBinding.inflate(layoutInflater) }
    private val appViewModel: AppViewModel by activityViewModels()
    /**
     * The running stepping coroutine; each left or right press cancels it before launching a new
     * one.
     */
    private var pendingJob: Job? = null
    /**
     * When true, collectProgramState leaves the title, card and overlay untouched; each left or
     * right press resets it to false.
     */
    var suppressOverlay = false

    override fun onResume() {
        super.onResume()
        // isLoading is set by openExternalPlayer, so coming back from the external player takes
        // the other branches: an open child dialog is popped first, otherwise the whole screen.
        if (!viewModel.isLoading) {
            playCurrentProgram()
        } else if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else {
            findNavController().popBackStack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.isLoading = false

        movieController.setOnExternalPlayer { openExternalPlayer() }
        movieController.setOnInfo {
            val dialog = CatchupInfoDialog()
            dialog.program = viewModel.playerData.currentProgram
            lifecycleScope.launch { loadChannel(dialog) }
            dialog.show(childFragmentManager, null)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // onEach rebuilds the card for every emission, while debounce lets playback restart
            // only after a second without new state; three quick steps right rebuild the card
            // three times but call playCurrentProgram once, with the last programme.
            viewModel.playerState
                .onEach { collectProgramState(it) }
                .debounce(1000L)
                .collectLatest {
                    playCurrentProgram()
                }
        }
        (cardBinding.root.parent as? ViewGroup)?.removeView(cardBinding.root)
        movieController.addOverlay(cardBinding.root)
        cardBinding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            updateMarginsRelative(
                start = resources.getDimensionPixelSize(2131165267),
                end = resources.getDimensionPixelSize(2131165267),
                top = resources.getDimensionPixelSize(2131165861),
                bottom = resources.getDimensionPixelSize(2131165861)
            )
        }

        // The arguments reach the view model only after the collector above is set up.
        viewModel.updateData(args.channel, args.catchup)
    }

    override fun onKeyDown(keyCode: Int): Boolean {
        return when (keyCode) {
            // Left moves to the previous programme only when one exists; at index 0 the index
            // stays, but the stepping coroutine still restarts and the key counts as handled.
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                suppressOverlay = false
                with(viewModel) {
                    if (playerData.index > 0) {
                        if (playerData.index > 0) {
                            updateIndex(playerData.index - 1)
                        }
                    }
                }
                pendingJob?.cancel()
                pendingJob = lifecycleScope.launch { fastForwardRewind() }
                true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                suppressOverlay = false
                with(viewModel) {
                    // With 3 programmes the last index is 2, so right from index 2 leaves the
                    // index unchanged.
                    if (playerData.index <  playerData.programs.size - 1) {
                        if (playerData.index <  playerData.programs.size - 1) {
                            updateIndex(playerData.index + 1)
                        }
                    }
                }
                pendingJob?.cancel()
                pendingJob = lifecycleScope.launch { fastForwardRewind() }
                true
            }
            else -> false
        }
    }


    override fun onSeek(position: Long) {
        // playCurrentProgram rebuilds the media and starts from viewModel.position, so the seek
        // takes effect through a full restart.
        viewModel.seekTo(position)
        playCurrentProgram()
    }

    private suspend fun collectProgramState(data: CatchupPlayerViewModel.CatchupPlayerData) {
        // The view is touched only on the main thread, whatever context the flow is collected in.
        withContext(Dispatchers.Main) {
            if (!suppressOverlay) {
                movieController.setTitle(data.currentProgram?.title)
                cardBinding.imageView.load(data.channel.streamIcon)
                cardBinding.subtitleView.text = data.currentProgram?.title
                cardBinding.infoView.text = data.currentProgram?.description
                val start = data.currentProgram?.formatStartDate(appViewModel.playlistUrl)
                val end = data.currentProgram?.formatEndDate(appViewModel.playlistUrl)
                cardBinding.titleView.text = "$start - $end"

                movieController.binding.apply {
                    // The controls are hidden while the card shows; each emission posts its own
                    // hide of the overlay five seconds later.
                    controls.visibility = View.GONE
                    overlayContainer.visibility = View.VISIBLE
                    overlayContainer.postDelayed({ overlayContainer.visibility = View.GONE }, 5_000L)
                }
            }
        }
    }

    /** Fills the catch-up info dialog with the channel of the playing program. */
    suspend fun bindCatchupInfo(info: CatchupInfoDialog) = loadChannel(info)

    private suspend fun loadChannel(info: CatchupInfoDialog) {
        with (viewModel) {
            // The channel is looked up by the navigation argument, not by the channel held in
            // playerData.
            info.channel = repository.getChannel(args.channel)
        }
    }

    private fun playCurrentProgram() {
        val session = viewModel.session
        // Without a user, server and current programme there is no URL to build, so the player is
        // left as it is.
        if (session.user == null) return
        if (session.server == null) return
        val currentProgram = viewModel.playerData.currentProgram ?: return
        // The old stream is stopped before the new media is set.
        player.stop()

        player.setMedia(
            MediaInfo().apply {
                url = currentProgram.timeshiftUrl(session.user!!, session.server!!, args.channel, -1,-1)
                isLive = false
                controlsTimeoutMs = 3000
                showControls = true
                bufferMs = 4000
                autoPlay = true
                keepScreenOn = true
                title = getString(R.string.catchup)
            }
        )
        // The listener is set anew on each call; on COMPLETED it restarts the same programme
        // through playCurrentProgram and does not advance the index.
        player.setListener {
            // The play / pause button shows the state.
            StateDispatchFunction(4, this)(it)
            if (it == VideoPlayer.PlaybackState.COMPLETED) playCurrentProgram()
        }
        // Playback starts at the view model's stored position rather than from zero.
        player.play(viewModel.position)
    }

    /** Steps through programmes: the overlay stays up until the key is let go for half a second. */
    private suspend fun fastForwardRewind() = FastForwardRewindCoroutine(this).execute()

    /**
     * Hands the current programme's catch-up stream to the external player chosen in the
     * settings; coming back from it leaves this screen (onResume).
     */
    private fun openExternalPlayer() {
        val session = viewModel.session
        val currentProgram = viewModel.playerData.currentProgram ?: return
        // These elvis returns leave before the player is stopped, so a missing user or server
        // keeps local playback running.
        val url = currentProgram.timeshiftUrl(session.user ?: return, session.server ?: return, args.channel, -1, -1)
        player.stop()
        viewModel.isLoading = true
        requireActivity().tryOpenExternalPlayer(url, viewModel.settings.playerSettings.externalPlayer)
    }
}

/** The time pattern the programme times are printed with (AppViewModel.getPlaylistUrl). */
private val AppViewModel.playlistUrl: String get() = getPlaylistUrl()
