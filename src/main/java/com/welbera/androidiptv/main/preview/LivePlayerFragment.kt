/*
 * Hosts the live TV player: the injected VideoPlayer is bound to the video view and handed to the
 * activity-scoped LivePlayerViewModel, and that view model, its playlistManager and the parent's
 * LiveControllerViewModel are wired together in onViewCreated. Flows from the view models are
 * collected with the view lifecycle and, mostly on the main dispatcher, forwarded one way as
 * player events, video, loading and playback states, and the other way as play, seek, retry and
 * open-with calls. Resume, a newly set playlist, a chosen channel and a settings change all lead
 * to startPlayback, which starts only when a channel and a non-empty playlist exist. Seeks are
 * previewed as text on the controls, then land inside the programme, at the live point or on the
 * next item. The player is stopped and released on pause and destroy, and onResume either starts
 * playback again or plays the previous item.
 */
package com.welbera.androidiptv.main.preview

import android.content.ActivityNotFoundException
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
import app.auth.EventDispatcher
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
import app.preview.HiltLivePlayerFragment
import app.preview.LivePlayerViewModel
import app.dialog.AlertDialog
import app.preview.CountdownCheck
import app.preview.PlayerEventHandler
import app.preview.CountdownCoroutine
import app.preview.DialogDismissCallback
import app.coroutines.countdown
import kotlin.time.Duration.Companion.seconds
import app.callbacks.PlayerCallback
import app.mainscreen.MainViewModel
import app.main2.PlaybackMode
import app.main2.SharedViewModel
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.state2.elapsedMillis
import app.state2.formatDurationHms
import app.state2.formatDurationMinutes
import app.state2.isAiring
import app.ui.showSeekText
import coil.load
import com.welbera.androidiptv.databinding.LayoutPlayerControlsBinding
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import com.welbera.dataprovider.models.Announcement
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.channelFlow
import app.coroutines.RepeatEveryCoroutine
import kotlinx.coroutines.flow.onEach
import kotlin.reflect.KProperty

/**
 * flatMapLatest, used on several flows below, is an experimental kotlinx.coroutines operator,
 * hence the opt-in.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class LivePlayerFragment : HiltLivePlayerFragment() {

    /**
     * Binds lazily to the fragment's root view, so it can be used from onViewCreated onwards but
     * not before the view exists.
     */
    val binding by viewBinding(FragmentLivePlayerBinding::bind)

    /**
     * Binding of the included controls layout found by R.id.playerControls inside the root; the
     * seek preview text is written through it.
     */
    private val controlsBinding by viewBinding(LayoutPlayerControlsBinding::bind, R.id.playerControls)

    /**
     * Owned by the activity, not the fragment, so the player reference, the playlist manager and
     * the initialized flag outlive this fragment's view.
     */
    val livePlayerViewModel: LivePlayerViewModel by viewModels(ownerProducer = { requireActivity() })

    private val mainViewModel: SharedViewModel by activityViewModels()

    /**
     * Owned by the parent fragment, so this fragment has to be hosted as a child;
     * requireParentFragment throws otherwise.
     */
    val channelViewModel: MainViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Same parent scope; receives the player's state for the controls and emits the user's play,
     * seek, retry and open-with events back.
     */
    val previewViewModel: LiveControllerViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private val settingsViewModel: AppViewModel by activityViewModels()

    /** Set by the fragment injector. */
    lateinit var player: VideoPlayer
    /**
     * Alias of player; the lateinit has to be injected before any lifecycle method below reads it,
     * or the read throws UninitializedPropertyAccessException.
     */
    val mediaPlayer: VideoPlayer get() = player
    lateinit var activityLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Result launchers must be registered before the fragment is started, so this happens in
        // onCreate; the result callback is empty, so nothing runs when the external player
        // returns.
        activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inflates; the wiring waits for onViewCreated, when the binding can resolve the
        // root.
        return inflater.inflate(R.layout.fragment_live_player, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The same stop-then-release sequence as onPause, run on the same player instance.
        mediaPlayer.stop()
        mediaPlayer.release()
    }

    override fun onPause() {
        super.onPause()
        // The player is stopped and released whenever the fragment leaves the foreground, so
        // onResume has to start playback anew rather than resume it.
        mediaPlayer.stop()
        mediaPlayer.release()
    }

    override fun onResume() {
        super.onResume()

        // onViewCreated resets initialized to false, so after a new view onResume always goes to
        // startPlayback; playPrevious is only tried on a resume after the view model has set the
        // flag.
        if (livePlayerViewModel.initialized) {
            // When playPrevious reports false, the fragment backs out: first off its own child
            // back stack if that has entries, otherwise through the navigation controller.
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
        // The player gets its video surface here and is then handed to the view model, which
        // issues the play, seek and retry calls from here on.
        mediaPlayer.setVideoView(binding.videoView)
        livePlayerViewModel.player = mediaPlayer

        // Makes the onResume that follows this view's creation take the startPlayback path.
        livePlayerViewModel.initialized = false

        // Applies the fullscreen UI once for the current mode; the playbackModeState collector
        // further down repeats it on every mode change.
        if (livePlayerViewModel.playbackModeState.value == PlaybackMode.FULLSCREEN) {
            // On tablets the back button stays hidden even in fullscreen.
            binding.backButton.visibility = if (isTablet()) View.GONE else View.VISIBLE
            // Set while fullscreen; the mode collector clears it again for every other mode.
            mainViewModel.setMediaBackStacked(true)
        }

        binding.backButton.setOnClickListener {
            livePlayerViewModel.exitFullscreen()
        }

        // Collection is tied to viewLifecycleOwner; each player event is handed to the controller
        // view model on the main thread.
        livePlayerViewModel.events.collectIn(lifecycleScope, viewLifecycleOwner) { event ->
            withContext(Dispatchers.Main) {
                previewViewModel.onPlayerEvent(event)
            }
        }

        // Announcements are only followed while the player is in fullscreen
        livePlayerViewModel.playbackModeState
            .flatMapLatest { mode ->
                if (mode == PlaybackMode.FULLSCREEN) {
                    // flatMapLatest cancels this subscription on every mode change; going from
                    // FULLSCREEN to PREVIEW drops the repository flow, flowOf(null) emits once,
                    // and the controller gets showAnnouncement(null).
                    livePlayerViewModel.announcementRepository.announcements()
                        .filterNotNull()
                        .map { it.firstOrNull() }
                        .relay()
                } else {
                    // Outside fullscreen the announcement shown is always null.
                    flowOf(null)
                }
            }
            .collectIn(lifecycleScope, viewLifecycleOwner) { announcement ->
                withContext(Dispatchers.Main) {
                    previewViewModel.showAnnouncement(announcement)
                }
            }

        // Returning false leaves the touch unconsumed, so the click listener on the video view
        // still fires.
        binding.videoView.setOnTouchListener { _, _ ->
            false
        }

        // Runs in the view's lifecycle scope, so it ends with the view; null channels are skipped
        // and each other channel is played on the main thread.
        previewViewModel.channelFlow.launchCollect(viewLifecycleOwner.lifecycleScope) { channel ->
            if (channel == null) return@launchCollect
            withContext(Dispatchers.Main) {
                livePlayerViewModel.playChannel(channel)
            }
        }

        // playlistManager belongs to the activity-scoped view model, so these callbacks replace
        // the ones from any earlier view and capture this fragment instance.
        livePlayerViewModel.playlistManager.apply {
            // ensureFullscreen does not change the mode; it only shows the controls when already
            // in fullscreen.
            onChannelSelected = { ensureFullscreen(); startPlayback() }

            onProgramSelected = { ensureFullscreen() }

            // A seek hides the info panel before the event handler gets the seek value.
            onSeek = { previewViewModel.showInfo(false); PlayerEventHandler(this@LivePlayerFragment, 0)(it) }

            onProgramsUpdated = { previewViewModel.showInfo(true) }

            // The new live state itself is ignored; any change just shows the controls.
            onLiveStateChanged = { previewViewModel.setControlsVisible(true) }

            // A newly set playlist starts at once, still subject to the checks in startPlayback.
            onPlaylistSet = { startPlayback() }
        }

        // The controls' aspect button steps the scale mode; the video follows it.
        livePlayerViewModel.scaleMode.collectIn(lifecycleScope, viewLifecycleOwner) { withContext(Dispatchers.Main) { binding.preview.setScaleMode(it) } }

        // Every video state counts as playing except one that isPaused reports as paused.
        livePlayerViewModel.videoState.collectIn(lifecycleScope, viewLifecycleOwner) { state ->
            withContext(Dispatchers.Main) {
                previewViewModel.setPlaying(!state.isPaused())
            }
        }

        livePlayerViewModel.loadingState.collectLatestIn(lifecycleScope, viewLifecycleOwner) { loading ->
            withContext(Dispatchers.Main) {
                // The progress bar doubles as the loading indicator and is hidden, not just made
                // invisible, when loading ends.
                binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
            }
        }

        // Four hours without activity (loadingState set): the "are you still watching?" question.
        livePlayerViewModel.loadingState.filter { it }.collectIn(lifecycleScope, viewLifecycleOwner) {
            withContext(Dispatchers.Main) { showAlertDialog() }
        }

        // Each update from the channel view model restarts the subscription to playbackState; only
        // states that carry a playlist manager go to the controls.
        channelViewModel.updates
            .flatMapLatest { livePlayerViewModel.playlistManager.playbackState }
            .filter { it.playlistManager != null }
            .collectIn(lifecycleScope, viewLifecycleOwner) { state ->
                withContext(Dispatchers.Main) {
                    previewViewModel.setPlaybackState(state)
                }
            }

        // A second subscription to the same state that forwards only states with a current entry;
        // a state with both reaches setPlaybackState through both collectors.
        livePlayerViewModel.playlistManager.playbackState
            .filter { it.entry != null }
            .collectIn(lifecycleScope, viewLifecycleOwner) { state ->
                withContext(Dispatchers.Main) {
                    previewViewModel.setPlaybackState(state)
                }
            }

        // A LiveData observer bound to the view lifecycle; every count emitted, including the
        // current one when the observer becomes active, triggers startPlayback.
        settingsViewModel.countLiveData.observe(viewLifecycleOwner) {
            startPlayback()
        }

        livePlayerViewModel.playbackModeState.collectIn(lifecycleScope, viewLifecycleOwner) { mode ->
            withContext(Dispatchers.Main) {
                // Only FULLSCREEN shows the back button; every other mode hides it and clears the
                // back-stacked flag.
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

        // Once a second the programme playing takes the player's position and the controls its times.
        livePlayerViewModel.progressTick.collectIn(lifecycleScope, viewLifecycleOwner) {
            withContext(Dispatchers.Main) {
                // A new updater is built on each tick from the current playbackState value, so it
                // never works on a stale state.
                ProgramProgressUpdater(livePlayerViewModel.playlistManager.playbackState.value, this@LivePlayerFragment).invoke()
            }
        }

        // Every player state is stored in the view model; the videoState collector above turns it
        // into the controls' play indicator.
        mediaPlayer.setListener { state ->
            livePlayerViewModel.setVideoState(state)
        }
        // Dispatch branch 9: a playing stream without video is radio and shows its animation.
        mediaPlayer.addListener(PlayerCallback(9, this))
        // The stream's subtitle cues go to the controls' subtitle line (full screen only).
        mediaPlayer.setOnSubtitle { PlayerEventHandler(this, 1)(it.orEmpty()) }

        // Replaces the touch listener set earlier with one of the same behaviour.
        binding.videoView.setOnTouchListener { _, _ ->
            false
        }
        // A tap on the video shows the controls, but only when already in fullscreen.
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
                // Acts on the player directly rather than through the view model.
                togglePlayback()
            }
        }

        previewViewModel.retryEvents.collectIn(lifecycleScope, viewLifecycleOwner) {
            // Runs without switching to the main dispatcher, unlike most collectors here.
            livePlayerViewModel.retry()
            // After the retry, the info panel shows if the video state is paused at that moment
            // and hides otherwise.
            previewViewModel.showInfo(livePlayerViewModel.videoState.value.isPaused())
        }

        // Each refresh cancels the previous subscription and pushes the next states that have an
        // entry.
        previewViewModel.refreshEvents
            .flatMapLatest { livePlayerViewModel.playlistManager.playbackState }
            .filter { it.entry != null }
            .collectIn(lifecycleScope, viewLifecycleOwner) { state ->
                previewViewModel.setPlaybackState(state)
            }

        // openWithData is read at the time of each event; a null result drops the event.
        previewViewModel.openWithEvents
            .map { livePlayerViewModel.openWithData() }
            .filterNotNull()
            .collectIn(lifecycleScope, viewLifecycleOwner) { data ->
                withContext(Dispatchers.Main) {
                    try {
                        // The intent carries only the URL with a generic video MIME type; the
                        // position and resume fields of OpenWithData are not passed on.
                        activityLauncher.launch(
                            Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(data.url), "video/*")
                        )
                    } catch (e: ActivityNotFoundException) {
                        // With no app able to handle the intent, launch throws
                        // ActivityNotFoundException, which ends in a short toast instead of a
                        // crash.
                        Toast.makeText(requireContext(), "No app found to open this video", Toast.LENGTH_SHORT).show()
                    }
                }
            }

        // percent is a share of the entry's duration: a duration of 3_600_000 ms and percent 25
        // give a target of 900_000; non-seekable states and states without an entry ignore the
        // event.
        previewViewModel.seekToPercentEvents.collectIn(lifecycleScope, viewLifecycleOwner) { percent ->
            val state = livePlayerViewModel.playlistManager.playbackState.value
            if (!state.isSeekable) return@collectIn
            val entry = state.entry ?: return@collectIn
            // progress() yields the position and the duration of the entry, read on the main
            // thread.
            val (position, duration) = withContext(Dispatchers.Main) { entry.progress() }
            val target = duration * percent / 100
            withContext(Dispatchers.Main) {
                // seekTo is given the current position along with the target.
                livePlayerViewModel.seekTo(target, position)
            }
        }

        previewViewModel.previewPercentEvents.collectIn(lifecycleScope, viewLifecycleOwner) { percent ->
            val state = livePlayerViewModel.playlistManager.playbackState.value
            if (!state.isSeekable) return@collectIn
            val entry = state.entry ?: return@collectIn
            val (_, duration) = withContext(Dispatchers.Main) { entry.progress() }
            // Same calculation as the seek above, but it only moves the preview marker.
            val target = duration * percent / 100
            withContext(Dispatchers.Main) {
                previewViewModel.setPreviewPosition(entry, target)
            }
        }

        // The first lambda turns the running offset and a new delta into the next offset; the
        // second shows the preview for each offset it receives.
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
                        // Example: position 600_000, duration 1_800_000, offset 60_000 and delta
                        // 30_000 give 690_000, inside the entry, so 90_000 is kept; at position
                        // 10_000 with offset -5_000 and delta -10_000 the result would be -5_000,
                        // so the old offset stays.
                        if (0L > newPosition || newPosition > duration) offset else target
                    }
                },
                { offset ->
                    val entry = livePlayerViewModel.playlistManager.playbackState.value.entry
                    if (entry != null) {
                        withContext(Dispatchers.Main) {
                            // The preview marker sits at the entry's current position plus the
                            // accumulated offset.
                            previewViewModel.setPreviewPosition(entry, entry.progress().first + offset)
                        }
                    }
                }
            )
            .filter { it != 0L }
            .collectLatestIn(lifecycleScope, viewLifecycleOwner) { offset ->
                val state = livePlayerViewModel.playlistManager.playbackState.value
                // Only a known item (index not -1) that cannot seek shows the info panel;
                // everything else seeks by the offset if an entry exists.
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

        // The remote's handler; while the controls show, the keys it lets through go to their
        // focused button (OK presses it, play / pause takes left / right as seeks into the archive).
        binding.root.keyListener = { EventDispatcher(13, this)(it) == true }


        // Only announcements that are active and not yet expired are shown
        livePlayerViewModel.announcements
            .filter { it.active && it.expiry.time > System.currentTimeMillis() }
            .let { shown -> channelFlow { AnnouncementFlow(shown).RepeatEveryCoroutine(this) } }
            .onEach { announcement: Announcement? ->
                withContext(Dispatchers.Main) {
                    // A null announcement hides the container and the text is cleared to an empty
                    // string.
                    binding.announcementContainer.visibility =
                        if (announcement != null) View.VISIBLE else View.GONE
                    // Selection is what lets a marquee TextView scroll; it is set again on every
                    // emission.
                    binding.announcementText.isSelected = true
                    val logo = binding.announcementLogo
                    // Coil loads the logo from the user config; a missing config gives null data,
                    // and the placeholder and error use the same drawable.
                    logo.load(livePlayerViewModel.userConfig.value?.logo) {
                        placeholder(2131689473)
                        error(2131689473)
                    }
                    binding.announcementText.text = announcement?.message ?: ""
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The safe cast makes a missing or different fragment in controls_container a no-op.
        livePlayerViewModel.currentChannel
            .onEach { channel ->
                withContext(Dispatchers.Main) {
                    (childFragmentManager.findFragmentById(R.id.controls_container) as? LiveControllerFragment)
                        ?.setChannel(channel)
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Preview of an absolute seek position
        livePlayerViewModel.seekPreview
            .onEach { position ->
                val item = livePlayerViewModel.playlistManager.programItem ?: return@onEach
                // For an airing programme the length is the time elapsed so far, not the full
                // slot, so a preview cannot pass the live point.
                val (current, duration) = withContext(Dispatchers.Main) {
                    if (item.program.isAiring()) {
                        item.currentPosition to item.program.elapsedMillis
                    } else {
                        item.currentPosition to item.program.endTime - item.program.startTime
                    }
                }
                // A programme that started 35 minutes ago and is still airing has a length of
                // 2_100_000 ms, so a requested 3_000_000 is clamped to 2_100_000.
                val target = position.coerceIn(0L, duration)
                withContext(Dispatchers.Main) {
                    // The text is the sign, the offset in minutes, then the target as hours,
                    // minutes and seconds; a zero offset is shown with a minus sign.
                    val delta = target - current
                    controlsBinding.showSeekText(
                        (if (delta > 0L) "+" else "-") + formatDurationMinutes(delta) + " / " + formatDurationHms(target)
                    )
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Seek to an absolute position
        livePlayerViewModel.seekCommit
            .onEach { position ->
                val item = livePlayerViewModel.playlistManager.programItem ?: return@onEach
                val (_, duration) = withContext(Dispatchers.Main) {
                    if (item.program.isAiring()) {
                        item.currentPosition to item.program.elapsedMillis
                    } else {
                        item.currentPosition to item.program.endTime - item.program.startTime
                    }
                }
                val target = position.coerceIn(0L, duration)
                withContext(Dispatchers.Main) {
                    controlsBinding.showSeekText("")
                    if (item.program.isAiring()) {
                        // The target is clamped to the elapsed time, so any position at or past it
                        // returns to live instead of seeking.
                        if (target >= item.program.elapsedMillis) {
                            livePlayerViewModel.playlistManager.goLive()
                        } else {
                            val playlistManager = livePlayerViewModel.playlistManager
                            // Seeking into the archive of an airing programme: the current item is
                            // disabled, the playlist stopped and onLiveStateChanged (set above to
                            // show the controls) called before the seek.
                            playlistManager.currentItem.enabled = false
                            playlistManager.stop()
                            playlistManager.onLiveStateChanged(false)
                            livePlayerViewModel.playlistManager.seekTo(target)
                        }
                        controlsBinding.showSeekText("")
                    } else {
                        // For a finished programme a target at or past its length, which clamping
                        // allows only when the target equals the length, plays the next item.
                        if (target >= item.program.endTime - item.program.startTime) {
                            livePlayerViewModel.playlistManager.playNext()
                        } else {
                            livePlayerViewModel.playlistManager.seekTo(target)
                        }
                        controlsBinding.showSeekText("")
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        livePlayerViewModel.progressTick
            .onEach {
                val item = livePlayerViewModel.playlistManager.programItem ?: return@onEach
                val (current, duration) = withContext(Dispatchers.Main) {
                    if (item.program.isAiring()) {
                        item.currentPosition to item.program.elapsedMillis
                    } else {
                        item.currentPosition to item.program.endTime - item.program.startTime
                    }
                }
                // The same airing rule as the seek preview: an airing programme is measured
                // against its elapsed time.
                binding.progressBar.setProgress(current, duration)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Preview of a seek relative to the current position
        livePlayerViewModel.seekDeltaPreview
            .onEach { delta ->
                val item = livePlayerViewModel.playlistManager.programItem ?: return@onEach
                withContext(Dispatchers.Main) {
                    // The shown target is the current position plus the delta, without clamping.
                    val current = item.currentPosition
                    controlsBinding.showSeekText(
                        (if (delta > 0L) "+" else "-") + formatDurationMinutes(delta) + " / " + formatDurationHms(current + delta)
                    )
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Seek relative to the current position
        livePlayerViewModel.seekDeltaCommit
            .onEach { delta ->
                val item = livePlayerViewModel.playlistManager.programItem ?: return@onEach
                // Channels without an archive refuse relative seeks with a toast, before any
                // position is checked.
                if (!livePlayerViewModel.playlistManager.currentItem.hasArchive) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(requireContext(), "Catchup is not available on this channel", Toast.LENGTH_SHORT).show()
                    }
                    return@onEach
                }
                withContext(Dispatchers.Main) {
                    controlsBinding.showSeekText("")
                    if (item.program.isAiring()) {
                        // Example: elapsed 2_100_000 and current 1_800_000; a delta of 600_000
                        // gives 2_400_000, so playback goes live, while a delta of -300_000 gives
                        // 1_500_000 and seeks into the archive.
                        if (item.currentPosition + delta >= item.program.elapsedMillis) {
                            livePlayerViewModel.playlistManager.goLive()
                        } else {
                            val playlistManager = livePlayerViewModel.playlistManager
                            playlistManager.currentItem.enabled = false
                            playlistManager.stop()
                            playlistManager.onLiveStateChanged(false)
                            livePlayerViewModel.playlistManager.seekTo(item.currentPosition + delta)
                        }
                        controlsBinding.showSeekText("")
                    } else {
                        // For a finished programme, reaching or passing its length moves to the
                        // next item.
                        if (item.currentPosition + delta >= item.program.endTime - item.program.startTime) {
                            livePlayerViewModel.playlistManager.playNext()
                        } else {
                            livePlayerViewModel.playlistManager.seekTo(item.currentPosition + delta)
                        }
                        controlsBinding.showSeekText("")
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onBackPressed() {
        // exitFullscreen runs first, so the check sees the mode afterwards; the controls are
        // hidden only if the mode is still FULLSCREEN.
        livePlayerViewModel.exitFullscreen()
        if (livePlayerViewModel.playbackModeState.value == PlaybackMode.FULLSCREEN) {
            previewViewModel.hideControls()
        }
    }

    /**
     * A channel must have been chosen for the player, and the playlist must be non-empty;
     * otherwise this does nothing.
     */
    private fun startPlayback() {
        // The state is read once, and startPlaylist receives this snapshot.
        val state = livePlayerViewModel.playlistManager.playbackState.value
        if (livePlayerViewModel.currentChannel.value != null) {
            val playlist = state.playlistManager
            // An absent or empty playlist does nothing, and the controls are not shown either.
            if (playlist != null && playlist.items.isNotEmpty()) {
                ensureFullscreen()
                // Launched in the fragment's scope rather than the view's, so it runs until the
                // fragment itself is destroyed.
                lifecycleScope.launch {
                    livePlayerViewModel.startPlaylist(state)
                }
            }
        }
    }

    /**
     * Resuming plays on from the player's paused position.
     */
    fun togglePlayback() {
        // Pausing and resuming also set the controls' indicator directly, besides the videoState
        // collector.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause()
            previewViewModel.setPlaying(false)
        } else {
            // Playback resumes from the player's own current position.
            mediaPlayer.play(mediaPlayer.position)
            previewViewModel.setPlaying(true)
        }
    }

    fun ensureFullscreen() {
        // In any mode other than FULLSCREEN this does nothing.
        if (livePlayerViewModel.playbackModeState.value == PlaybackMode.FULLSCREEN) {
            previewViewModel.setControlsVisible(true)
        }
    }

    /**
     * Asks "are you still watching?": unanswered, its countdown (a tick a second from timeoutState)
     * closes the app while no activity came for the view model's epgRefreshInterval; "Yes" is activity.
     */
    fun showAlertDialog() {
        // The dialog is shown in this fragment's child fragment manager, with show() called inside
        // apply after every field is set.
        val alert = AlertDialog().apply {
            manager = this@LivePlayerFragment.childFragmentManager
            title = "Are you still watching?"
            message = "This app will close if you don't respond within 60 seconds"
            positiveText = "Yes"
            positiveAction = { DialogDismissCallback(this@LivePlayerFragment).invoke(null, 0) }
            isCancelable = false
            show()
        }
        val away = CountdownCheck(livePlayerViewModel)
        val tick = CountdownCoroutine(alert, this, null)
        lifecycleScope.launch {
            // Each dialog starts its own countdown collection in the fragment scope; only ticks
            // that pass the check reach the dialog's tick handler.
            livePlayerViewModel.timeoutState.countdown(1.seconds).filter { away(it) }.collect { tick.invoke(it, null) }
        }
    }

    /** The view model under the name the controller and the dispatchers use. */
    val viewModel: LivePlayerViewModel get() = livePlayerViewModel

    /** The launcher of external players. */
    val playerLauncher: ActivityResultLauncher<Intent> get() = activityLauncher

    /** Starts the playlist's playback if a channel and programme are selected. */
    fun startPlaybackIfReady() = startPlayback()

    /** Switches between the preview and full screen. */
    fun toggleFullscreen() {
        // Anything other than FULLSCREEN, not only PREVIEW, switches to FULLSCREEN.
        livePlayerViewModel.setPlaybackMode(
            if (livePlayerViewModel.playbackModeState.value == PlaybackMode.FULLSCREEN) PlaybackMode.PREVIEW else PlaybackMode.FULLSCREEN
        )
    }

    /** Plays the current item again. */
    fun refreshPlayer() = livePlayerViewModel.retry()

    /**
     * Exits whatever the current mode is.
     */
    override fun exitFullscreenIfNeeded() {
        livePlayerViewModel.exitFullscreen()
    }

    companion object {
        /** The fragment's delegated properties (the binding and the view models). */
        @JvmField
        val delegatedProperties: Array<KProperty<Any>> = arrayOf(
            LivePlayerFragment::binding, LivePlayerFragment::livePlayerViewModel,
            LivePlayerFragment::channelViewModel, LivePlayerFragment::previewViewModel
        )

        /**
         * Static entry point for Java callers; it does the same as the instance method.
         */
        @JvmStatic
        fun startPlaybackIfReady(fragment: LivePlayerFragment) = fragment.startPlaybackIfReady()
    }

    /**
     * Of these fields only url is used in this file, where it builds the open-with intent.
     */
    data class OpenWithData(
        val id: Int,
        val name: String,
        val url: String,
        val position: Long,
        val resume: Boolean = true
    )
}
