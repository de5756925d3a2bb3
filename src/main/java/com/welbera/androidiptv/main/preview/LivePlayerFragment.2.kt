package com.welbera.androidiptv.main.preview

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.main.AppViewModel
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.FragmentLivePlayerBinding
import app.player.controller.LiveControllerViewModel
import dev.cydalor.onplayer.core.VideoPlayer
import extensions.accumulate
import app.coroutines.collectIn
import app.coroutines.collectLatestIn
import extensions.isPaused
import app.coroutines.isTablet
import extensions.launchCollect
import extensions.relay
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import livepreview.BaseFragment
import app.preview.LivePlayerViewModel
import app.mainscreen.MainViewModel as ControlVisibility
import shared.PlaybackMode
import app.main2.SharedViewModel

@OptIn(ExperimentalCoroutinesApi::class)
class LivePlayerFragment : BaseFragment() {

    val binding by viewBinding(FragmentLivePlayerBinding::bind)

    val livePlayerViewModel: LivePlayerViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private val mainViewModel: SharedViewModel by activityViewModels()

    val channelViewModel: ControlVisibility by viewModels(ownerProducer = { requireParentFragment() })

    val previewViewModel: LiveControllerViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private val settingsViewModel: AppViewModel by activityViewModels()

    lateinit var mediaPlayer: VideoPlayer
    lateinit var activityLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_live_player, container, false)
    }

    /**
     * Releases again after onPause has already done so, which relies on the release call accepting
     * an already released player.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer.stop()
        mediaPlayer.release()
    }

    /**
     * The player is stopped and released on every pause, so a resume must start playback again
     * rather than continue it.
     */
    override fun onPause() {
        super.onPause()
        mediaPlayer.stop()
        mediaPlayer.release()
    }

    override fun onResume() {
        super.onResume()

        // Once playback has been set up, a resume replays the previous item; if there is none,
        // this screen is popped, first from the child stack and otherwise from the navigation
        // graph.
        if (livePlayerViewModel.initialized) {
            if (!livePlayerViewModel.playPrevious()) {
                if (childFragmentManager.backStackEntryCount > 0) {
                    childFragmentManager.popBackStack()
                } else {
                    findNavController().popBackStack()
                }
            }
        } else {
            startPlayback()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The player field is declared lateinit and is not assigned here, so it has to be set
        // before the view is created.
        mediaPlayer.setVideoView(binding.videoView)

        // Cleared on every new view, so the next resume starts playback instead of stepping back
        // through history.
        livePlayerViewModel.initialized = false

        if (livePlayerViewModel.playbackModeState.value == PlaybackMode.FULLSCREEN) {
            binding.backButton.visibility = if (isTablet()) View.GONE else View.VISIBLE
            mainViewModel.setMediaBackStacked(true)
        }

        binding.backButton.setOnClickListener {
            livePlayerViewModel.exitFullscreen()
        }

        livePlayerViewModel.events.collectIn(lifecycleScope, viewLifecycleOwner) { event ->
            withContext(Dispatchers.Main) {
                previewViewModel.onPlayerEvent(event)
            }
        }

        // Announcements are only followed while the player is in fullscreen
        livePlayerViewModel.playbackModeState
            .flatMapLatest { mode ->
                if (mode == PlaybackMode.FULLSCREEN) {
                    livePlayerViewModel.announcementRepository.announcements()
                        .filterNotNull()
                        .map { it.firstOrNull() }
                        .relay()
                } else {
                    flowOf(null)
                }
            }
            .collectIn(lifecycleScope, viewLifecycleOwner) { announcement ->
                withContext(Dispatchers.Main) {
                    previewViewModel.showAnnouncement(announcement)
                }
            }

        binding.videoView.setOnTouchListener { _, _ ->
            false
        }

        previewViewModel.channelFlow.launchCollect(lifecycleScope) { channel ->
            if (channel == null) return@launchCollect
            withContext(Dispatchers.Main) {
                livePlayerViewModel.playChannel(channel)
            }
        }

        livePlayerViewModel.playlistManager.apply {
            onChannelSelected = { ensureFullscreen() }

            onProgramSelected = { ensureFullscreen() }

            onSeek = { previewViewModel.showInfo(false) }

            onProgramsUpdated = { previewViewModel.showInfo(true) }

            onLiveStateChanged = { previewViewModel.setControlsVisible(true) }

            onPlaylistSet = { startPlayback() }
        }

        livePlayerViewModel.videoState.collectIn(lifecycleScope, viewLifecycleOwner) { state ->
            withContext(Dispatchers.Main) {
                previewViewModel.setPlaying(!state.isPaused())
            }
        }

        livePlayerViewModel.loadingState.collectLatestIn(lifecycleScope, viewLifecycleOwner) { loading ->
            withContext(Dispatchers.Main) {
                binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
            }
        }

        // Each update from the channel view model restarts the playback-state subscription; states
        // without a playlist are dropped.
        channelViewModel.updates
            .flatMapLatest { livePlayerViewModel.playlistManager.playbackState }
            .filter { it.playlistManager != null }
            .collectIn(lifecycleScope, viewLifecycleOwner) { state ->
                withContext(Dispatchers.Main) {
                    previewViewModel.setPlaybackState(state)
                }
            }

        // This stream forwards only states that have a current entry, whereas the one above
        // forwards states that have a playlist.
        livePlayerViewModel.playlistManager.playbackState
            .filter { it.entry != null }
            .collectIn(lifecycleScope, viewLifecycleOwner) { state ->
                withContext(Dispatchers.Main) {
                    previewViewModel.setPlaybackState(state)
                }
            }

        // Playback restarts each time this count is emitted, including the first value delivered
        // to a new observer.
        settingsViewModel.countLiveData.observe(viewLifecycleOwner) {
            startPlayback()
        }

        livePlayerViewModel.playbackModeState.collectIn(lifecycleScope, viewLifecycleOwner) { mode ->
            withContext(Dispatchers.Main) {
                when (mode) {
                    PlaybackMode.FULLSCREEN -> {
                        binding.backButton.visibility =
                            if (isTablet()) View.GONE else View.VISIBLE
                        mainViewModel.setMediaBackStacked(true)
                    }
                    else -> {
                        binding.backButton.visibility = View.GONE
                        mainViewModel.setMediaBackStacked(false)
                    }
                }
            }
        }

        livePlayerViewModel.progress.collectIn(lifecycleScope, viewLifecycleOwner) { progress ->
            withContext(Dispatchers.Main) {
                previewViewModel.setProgress(progress)
            }
        }

        // Player state changes are passed to the view model, which feeds the videoState collector
        // above.
        mediaPlayer.setListener { state ->
            livePlayerViewModel.setVideoState(state)
        }

        binding.videoView.setOnTouchListener { _, _ ->
            false
        }
        // A click on the video only shows the controls when the player is already fullscreen; the
        // touch listener returns false so the click still happens.
        binding.videoView.setOnClickListener {
            ensureFullscreen()
        }

        previewViewModel.playNextEvents.collectIn(lifecycleScope, viewLifecycleOwner) {
            withContext(Dispatchers.Main) {
                livePlayerViewModel.playNext()
            }
        }

        previewViewModel.playPreviousEvents.collectIn(lifecycleScope, viewLifecycleOwner) {
            withContext(Dispatchers.Main) {
                livePlayerViewModel.playPrevious()
            }
        }

        previewViewModel.togglePlaybackEvents.collectIn(lifecycleScope, viewLifecycleOwner) {
            withContext(Dispatchers.Main) {
                togglePlayback()
            }
        }

        // After a retry the info view is shown only if playback is still paused.
        previewViewModel.retryEvents.collectIn(lifecycleScope, viewLifecycleOwner) {
            livePlayerViewModel.retry()
            previewViewModel.showInfo(livePlayerViewModel.videoState.value.isPaused())
        }

        previewViewModel.refreshEvents
            .flatMapLatest { livePlayerViewModel.playlistManager.playbackState }
            .filter { it.entry != null }
            .collectIn(lifecycleScope, viewLifecycleOwner) { state ->
                previewViewModel.setPlaybackState(state)
            }

        // Events for which the view model returns no data are dropped, and nothing is launched.
        previewViewModel.openWithEvents
            .map { livePlayerViewModel.openWithData() }
            .filterNotNull()
            .collectIn(lifecycleScope, viewLifecycleOwner) { data ->
                withContext(Dispatchers.Main) {
                    // The stream is handed to any app that handles video, with a generic video
                    // MIME type.
                    activityLauncher.launch(
                        Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(data.url), "video/*")
                    )
                }
            }

        // The percent applies to the entry's duration, for example 25 of a 3600000 duration
        // targets 900000; the current position is passed along with it.
        previewViewModel.seekToPercentEvents.collectIn(lifecycleScope, viewLifecycleOwner) { percent ->
            val state = livePlayerViewModel.playlistManager.playbackState.value
            if (!state.isSeekable) return@collectIn
            val entry = state.entry ?: return@collectIn
            val (position, duration) = withContext(Dispatchers.Main) { entry.progress() }
            // The multiply happens before the divide, so a percent below 100 still gives a nonzero
            // target.
            val target = duration * percent / 100
            withContext(Dispatchers.Main) {
                livePlayerViewModel.seekTo(target, position)
            }
        }

        // Unlike a seek, this only moves the preview marker and leaves playback where it is.
        previewViewModel.previewPercentEvents.collectIn(lifecycleScope, viewLifecycleOwner) { percent ->
            val state = livePlayerViewModel.playlistManager.playbackState.value
            if (!state.isSeekable) return@collectIn
            val entry = state.entry ?: return@collectIn
            val (_, duration) = withContext(Dispatchers.Main) { entry.progress() }
            val target = duration * percent / 100
            withContext(Dispatchers.Main) {
                previewViewModel.setPreviewPosition(entry, target)
            }
        }

        // Offsets are summed across rapid seek-by events, and each step previews the pending
        // position; only the running total is applied as one seek.
        previewViewModel.seekByEvents
            .accumulate(
                { offset, delta ->
                    // Keeps the previous offset when the new one would seek outside the entry
                    val target = delta + offset
                    val state = livePlayerViewModel.playlistManager.playbackState.value
                    val entry = state.entry
                    if (!state.isSeekable || entry == null) {
                        offset
                    } else {
                        val (position, duration) = withContext(Dispatchers.Main) { entry.progress() }
                        val newPosition = position + target
                        // Example: at position 10000 of a 60000 entry, a pending offset of 20000
                        // plus a delta of 40000 would reach 70000, so the pending 20000 is kept.
                        if (0L > newPosition || newPosition > duration) offset else target
                    }
                },
                { offset ->
                    val entry = livePlayerViewModel.playlistManager.playbackState.value.entry
                    if (entry != null) {
                        withContext(Dispatchers.Main) {
                            previewViewModel.setPreviewPosition(entry, offset)
                        }
                    }
                }
            )
            .filter { it != 0L }
            .collectLatestIn(lifecycleScope, viewLifecycleOwner) { offset ->
                val state = livePlayerViewModel.playlistManager.playbackState.value
                // An index of -1 falls through to the seek branch; a real entry that cannot be
                // seeked only brings up the info view instead.
                if (state.index != -1 && !state.isSeekable) {
                    withContext(Dispatchers.Main) {
                        previewViewModel.showInfo(false)
                    }
                } else {
                    val entry = state.entry ?: return@collectLatestIn
                    withContext(Dispatchers.Main) {
                        livePlayerViewModel.seekBy(entry, offset)
                    }
                }
            }

        binding.root.keyListener = { ensureFullscreen() }
    }

    /**
     * The mode is checked after exitFullscreen, so the controls are hidden only if the player is
     * still fullscreen.
     */
    override fun onBackPressed() {
        livePlayerViewModel.exitFullscreen()
        if (livePlayerViewModel.playbackModeState.value == PlaybackMode.FULLSCREEN) {
            previewViewModel.hideControls()
        }
    }

    /**
     * Both a current channel and a current program must be selected, and the playlist must be
     * non-empty; otherwise this does nothing.
     */
    private fun startPlayback() {
        val state = livePlayerViewModel.playlistManager.playbackState.value
        if (channelViewModel.selection.currentChannel() != null && channelViewModel.selection.currentProgram() != null) {
            val playlist = state.playlistManager
            if (playlist != null && playlist.items.isNotEmpty()) {
                ensureFullscreen()
                lifecycleScope.launch {
                    livePlayerViewModel.startPlaylist(state)
                }
            }
        }
    }

    /**
     * Resuming always plays from 0.
     */
    fun togglePlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause()
            previewViewModel.setPlaying(false)
        } else {
            mediaPlayer.play(0L)
            previewViewModel.setPlaying(true)
        }
    }

    /**
     * Despite the name, this never changes the mode; outside fullscreen it does nothing.
     */
    fun ensureFullscreen() {
        if (livePlayerViewModel.playbackModeState.value == PlaybackMode.FULLSCREEN) {
            previewViewModel.setControlsVisible(true)
        }
    }

    /**
     * resume defaults to true when it is not given.
     */
    data class OpenWithData(
        val id: Int,
        val name: String,
        val url: String,
        val position: Long,
        val resume: Boolean = true
    )
}
