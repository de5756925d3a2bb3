/*
 * Draws the live-TV controller overlay and turns its buttons, seek bar and key events into calls
 * on the player's view models. Three flows drive the display: each channel from channelFlow goes
 * through bindChannel, each programme from programFlow fills the title bar and progress card, and
 * each controller state sets visibility, times, play icon, progress and focus. The view models
 * come from different owners: the parent LivePlayerFragment, the grandparent fragment and the
 * activity. playerLauncher is registered in onCreate and mediaPlayer is taken from the parent in
 * onViewCreated, so code that uses them must run after those steps. The catch-up and open-with
 * work runs as suspend functions launched on lifecycleScope, and it switches to the main thread
 * for dialogs.
 */
package com.welbera.androidiptv.main.preview.controller

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import coil.load
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.LiveTvControllerBinding
import app.binding.ProgressCardBinding
import app.main.AppViewModel
import app.mainscreen.MainViewModel
import com.welbera.androidiptv.main.PlaybackMode
import app.main2.PlaylistManager.PlaybackState
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import app.preview.LivePlayerViewModel
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.User
import dev.cydalor.onplayer.core.VideoPlayer
import app.state2.formatDate
import extensions.formatDurationMinutes
import app.state2.formatEndDate
import app.state2.formatStartDate
import app.state2.isNonZero
import app.state2.percentage
import app.state2.timeshiftUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import app.coroutines.AppSettings
import app.coroutines.TickerFlow
import app.coroutines.collectFlowIn
import app.coroutines.isDescendantOf
import app.coroutines.isTablet
import app.coroutines.showCatchupDialog
import app.coroutines.showOpenWithDialog
import app.coroutines.stateInLifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlin.time.Duration.Companion.seconds
import kotlin.coroutines.Continuation
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import app.player.controller.DpadKeyListener
import app.filepicker.ClickDispatcher
import app.player.controller.ControllerClickListener
import theme.preview.ActionClickListener2
import app.player.controller.LiveControllerViewModel
import app.player.controller.seekByPercent
import app.player.controller.seekByPercentProgress
import app.player.controller.showChannel
import app.repository.getChannel
import app.repository.getProgramsForChannel
import com.welbera.androidiptv.main.preview.showPlaylist
import com.welbera.androidiptv.main.preview.toggle

/**
 * Works only as a child of LivePlayerFragment, because several members cast
 * requireParentFragment() to that type, and that parent must itself have a parent fragment.
 */
class LiveControllerFragment : FragmentBase() {

    private val binding by viewBinding(LiveTvControllerBinding::bind)
    /**
     * Lazy because the parent is only reachable once the fragment is attached. The cast throws
     * ClassCastException if the parent is any other fragment type.
     */
    private val livePlayerViewModel: LivePlayerViewModel by lazy {
        (requireParentFragment() as LivePlayerFragment).viewModel
    }
    /**
     * Scoped to the grandparent fragment, so every fragment that asks the same owner shares this
     * instance and its channel, programme and state flows.
     */
    private val liveControllerViewModel: LiveControllerViewModel by viewModels({ requireParentFragment().requireParentFragment() })
    /**
     * Scoped to the parent fragment. It is used here to show the playlist and to toggle the
     * channel list.
     */
    private val controlVisibilityViewModel: MainViewModel by viewModels({ requireParentFragment() })
    /**
     * Assigned in onViewCreated from the parent fragment. getPlayer, controller and
     * exitFullscreenIfNeeded throw UninitializedPropertyAccessException if they are called before
     * then.
     */
    lateinit var mediaPlayer: VideoPlayer
    /**
     * Nullable, so a fullscreen click does nothing while it is unset, but the setting getter
     * throws NullPointerException.
     */
    var settings: AppSettings? = null
    private val appViewModel: AppViewModel by activityViewModels()
    /**
     * The first access must happen while the view exists, because requireView throws otherwise,
     * and the !! throws if the layout has no progressCard. After that first access the lazy keeps
     * the same binding.
     */
    private val progressCardBinding: ProgressCardBinding by lazy {
        ProgressCardBinding.bind(requireView().findViewById<View>(R.id.progressCard)!!)
    }

    /**
     * Registered in onCreate because an activity-result launcher has to be registered before the
     * fragment is started.
     */
    lateinit var playerLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the external player returns, any result brings the live player back to PREVIEW mode
        // after a one-second delay.
        playerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            lifecycleScope.launch {
                setPreviewModeAfterDelay()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is only inflated here. The viewBinding delegate binds it to
        // LiveTvControllerBinding on first use.
        return inflater.inflate(R.layout.live_tv_controller, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null channel is skipped, so the controls keep showing the last bound channel.
        liveControllerViewModel.channelFlow.collectFlowIn(viewLifecycleOwner.lifecycleScope) { channel ->
            if (channel == null) return@collectFlowIn

            withContext(Dispatchers.Main) {
                livePlayerViewModel.saveLastPlayedChannel(channel)
                bindChannel(channel)
                // The seek bar accepts input only for channels whose tvArchive is non-zero.
                binding.seekBar.isEnabled = channel.tvArchive.isNonZero()
            }

        }

        // Refreshes the date line every second
        TickerFlow(
            period = 1.seconds
        ).collectFlowIn(viewLifecycleOwner.lifecycleScope) {
            // The ticker refreshes the date text once per second for as long as the view lives.
            withContext(Dispatchers.Main) {
                binding.dateView.text = System.currentTimeMillis().formatDate("EEEEE, ${appViewModel.getPlaylistUrl()}")
            }
        }

        // Hides the top bar on tablets. Each state emission later overwrites this with
        // state.isDpadVisible.
        binding.topBarView?.isVisible = !isTablet()

        // The ?. calls are there because these views are nullable in the binding, which means some
        // layout variants lack them.
        binding.backButton?.setOnClickListener {
            activity?.onBackPressed()
        }

        binding.playlistButton?.setOnClickListener {
            controlVisibilityViewModel.showPlaylist()
        }

        binding.programButton?.setOnClickListener {
            liveControllerViewModel.toggleProgramInfo()
        }

        binding.fullscreenButton?.setOnClickListener {
            settings?.onFullscreenToggle()
        }

        binding.prevButton.setOnClickListener {
            livePlayerViewModel.playlistManager.previous()
        }

         binding.catchupIcon.setOnClickListener {
             lifecycleScope.launch {
                 loadEpgAndShow()
             }
         }

         // Toggles on the view model's playing flag. Playing means stop with playWhenReady false
         // and switch to PAUSE; otherwise start with playWhenReady true and switch to LIVE.
         binding.playPauseButton.setOnClickListener {
            if (livePlayerViewModel.isPlaying()) {
                livePlayerViewModel.stopPlayback(isPlayWhenReady = false)

                livePlayerViewModel.setPlaybackMode(PlaybackMode.PAUSE)
            } else {
                livePlayerViewModel.startPlayback(isPlayWhenReady = true)
                livePlayerViewModel.setPlaybackMode(PlaybackMode.LIVE)
            }
        }

        // The first press only enters REWIND mode. Each later press while in REWIND seeks back
        // 10,000 ms, so a position of 60,000 becomes 50,000.
        binding.rewindButton.setOnClickListener {
            if (livePlayerViewModel.getMode() == PlaybackMode.REWIND) {
                livePlayerViewModel.seekPlayer(livePlayerViewModel.getPlayingPosition() - 10_000)
            } else {
                livePlayerViewModel.setPlaybackMode(PlaybackMode.REWIND)
            }
        }

        binding.prevChannelButton.setOnClickListener {
            livePlayerViewModel.previousChannel()
        }

        binding.channelListButton.setOnClickListener {
            controlVisibilityViewModel.toggle?.invoke()
        }

        // The playback state, user and server are read at click time, so the coroutine builds its
        // stream URL from the values current at the click.
        binding.forwardButton.setOnClickListener {
            val playbackState = livePlayerViewModel.playlistManager.state.value
            val user = appViewModel.user
            val server = appViewModel.server
            lifecycleScope.launch {
                openChannelPreview(playbackState, user, server)
            }
        }

        binding.nextChannelButton.setOnClickListener {
            livePlayerViewModel.nextChannel()
        }

        // The track pickers list the tracks of the player the live player plays through.
        mediaPlayer = (requireParentFragment() as LivePlayerFragment).mediaPlayer
        // mediaPlayer is assigned just above, so it is already set when these listeners are built.
        // Each listener receives this fragment and the number passed with it, and the !! throws if
        // the layout lacks the button.
        view.findViewById<View>(R.id.audioButton)!!.setOnClickListener(ClickDispatcher(1, this))
        view.findViewById<View>(R.id.subtitleButton)!!.setOnClickListener(ActionClickListener2(3, this))
        view.findViewById<View>(R.id.aspectButton)!!.setOnClickListener(ControllerClickListener(0, this))

        (binding.seekBar as? AppCompatSeekBar)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only drags by the user seek here. Progress set from the state collector has fromUser
            // false, so redrawing the bar never causes a seek.
            override fun onProgressChanged(p0: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    liveControllerViewModel.seekByPercentProgress(progress)
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                // Call when thumb moved is complete
                p0?.let {
                    // The final seek uses the bar's progress at release, after the live seeks made
                    // by onProgressChanged during the drag.
                    liveControllerViewModel.seekByPercent(it.progress)
                }
            }

        })

        // Only the play/pause button gets the d-pad key listener, and the state collector gives
        // that button focus whenever the controls appear.
        binding.playPauseButton.setOnKeyListener(DpadKeyListener(this))

        // A null programme leaves the previous texts in place. The title appears both in the bar
        // and on the card, and the card title shows the start and end times joined by " - ".
        liveControllerViewModel.programFlow.stateInLifecycle(
            viewLifecycleOwner.lifecycleScope,
            viewLifecycleOwner.lifecycle
        ) { program ->
            if (program == null) return@stateInLifecycle

            withContext(Dispatchers.Main) {
                binding.programTitleView.text = program.title

                progressCardBinding.subtitleView.text = program.title
                progressCardBinding.titleView.text =
                        program.formatStartDate(appViewModel.getPlaylistUrl()) + " - " + program.formatEndDate(appViewModel.getPlaylistUrl())
                progressCardBinding.infoView.text = program.description
            }
        }

        // Every state emission redraws the whole overlay, so no view below keeps a value from an
        // earlier state except through this block.
        liveControllerViewModel.state.stateInLifecycle(
            viewLifecycleOwner.lifecycleScope,
            viewLifecycleOwner.lifecycle
        ){ state ->
            withContext(Dispatchers.Main){
                var programInfoVisible = state.isProgramInfoVisible

                binding.overlay.isVisible = state.isControlsVisible

                progressCardBinding.root.isVisible = programInfoVisible
                // While programme info is visible, each emission passes the playlist's current
                // programme to the controller view model. A null programme skips that call.
                if (programInfoVisible) {
                    livePlayerViewModel.playlistManager.state.value.program?.let {
                        liveControllerViewModel.showProgram(it.program)
                    }
                }
                binding.topBarView?.isVisible = state.isDpadVisible
                // The controls group stays visible when either the controls or the programme info
                // is shown.
                binding.controlsGroup.isVisible = state.isControlsVisible || programInfoVisible
                binding.subtitleView.text = state.subtitle
                // Subtitle and info lines are hidden when their text is empty, so no blank rows
                // take space.
                binding.subtitleView.isVisible = state.subtitle.isNotEmpty()
                binding.infoView.text = state.info
                binding.playingTimeView.text = state.playingTime.formatDurationMinutes()
                binding.totalTimeView.text = state.totalTime.formatDurationMinutes()
                binding.infoView.isVisible = state.info.isNotEmpty()

                // The icon shows the action a press will take: pause while playing, play
                // otherwise.
                val playImage = if (state.isPlaying) {
                    R.drawable.baseline_pause_24
                } else {
                    R.drawable.baseline_play_arrow_24
                }

                binding.playPauseButton.setImageResource(playImage)

                (binding.seekBar as? ProgressBar)?.progress = state.totalTime.percentage(state.playingTime)
                // The card's progress bar gets the same value as the seek bar, so both bars stay
                // in step.
                progressCardBinding.progressBar.progress = state.totalTime.percentage(state.playingTime)

                // Focus moves to play/pause only when it is not already inside the overlay, so
                // each emission does not pull d-pad focus off another control. Hiding the controls
                // clears focus.
                when {
                    state.isControlsVisible -> {
                        if (!binding.root.findFocus().isDescendantOf(binding.overlay)) {
                            binding.playPauseButton.requestFocus()
                        }
                    }
                    else -> binding.root.clearFocus()
                }
                // On non-tablets each emission passes the playlist's current channel id to
                // showChannel.
                if (!isTablet()) {
                    val channel = livePlayerViewModel.playlistManager.state.value.channel
                    liveControllerViewModel.showChannel(channel)
                }
            }
        }
    }

    /**
     * On non-tablets this only syncs the play/pause icon with mediaPlayer's real playing state. It
     * needs mediaPlayer to be assigned.
     */
    override fun exitFullscreenIfNeeded() {
        if (!isTablet()) {
            binding.playPauseButton.setImageResource(
                if (mediaPlayer.isPlaying()) R.drawable.baseline_pause_24
                else R.drawable.baseline_play_arrow_24
            )
        }
    }

    /**
     * Returns false when the current channel's tvArchive is zero, showing the toast only on
     * ACTION_UP so a key press gives one toast. Returns true when the channel has an archive or no
     * channel is set.
     */
    fun handleCatchupKey(event: KeyEvent): Boolean {
        liveControllerViewModel.channelFlow.value?.let {
            if (!it.tvArchive.isNonZero()) {
                if (event.action == KeyEvent.ACTION_UP) {
                    Toast.makeText(
                        requireContext(),
                        "Catchup is not available for this channel",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return false
            }
        }
        return true
    }


    /**
     * Also shows the logo with placeholder and error drawables. The catch-up icon and badge need
     * tvArchive exactly 1, while the seek bar only needs a non-zero value, so a value of 2 enables
     * seeking but hides both.
     */
    fun bindChannel(channel: Channel) {
        binding.channelNumberView.text = channel.num.toString()
        binding.channelNameView.text = "${channel.num} - ${channel.name}"
        binding.channelLogoView.load(channel.streamIcon) {
            placeholder(2131230918)
            error(2131230914)
        }

        binding.catchupIcon.isVisible = channel.tvArchive == 1

        progressCardBinding.imageView.load(channel.streamIcon)
        progressCardBinding.badgeImageView.isVisible = channel.tvArchive == 1
    }

    /**
     * This is a suspend function so the one-second wait does not block the main thread. It is
     * called from the launcher callback.
     */
    private suspend fun setPreviewModeAfterDelay() {
        delay(1_000)
        livePlayerViewModel.setPlaybackMode(PlaybackMode.PREVIEW)
    }

    /**
     * If the state is not live and holds a programme, it opens that programme's timeshift URL,
     * built with -1 for both times, at the programme's saved position. Otherwise it opens the
     * channel's "ts" stream at position 0. A missing name becomes "".
     */
    private suspend fun openChannelPreview(playbackState: PlaybackState, user: User, server: Server) {
        val channel = livePlayerViewModel.channelRepository.getChannel(id = playbackState.channel)
        val openData = playbackState.run {
            val program = playbackState.program
            when {
                !isLive && program != null -> {
                    LivePlayerFragment.OpenWithData(
                        id = program.program.id,
                        name = program.program.title ?: "",
                        url = program.program.timeshiftUrl(user, server, channel.streamId, -1L, -1L),
                        position = program.position
                    )
                }
                else -> {
                    LivePlayerFragment.OpenWithData(
                        id = channel.streamId,
                        name = channel.name ?: "",
                        url = channel.buildStreamUrl(user, server, "ts"),
                        position = 0L
                    )
                }
            }
        }

        // The dialog uses playerLauncher, so returning from a player picked in it leads to the
        // delayed PREVIEW switch. isInitialized is set before the dialog shows.
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                livePlayerViewModel.isInitialized = true
                showOpenWithDialog(
                    playerLauncher,
                    livePlayerViewModel.getPlayerItems(),
                    openData.name,
                    openData.url,
                    openData.position
                )
            }
        }
    }

    /**
     * The channel is looked up from the playlist's current channel id, and its programmes are
     * requested through the EPG repository before the dialog opens.
     */
    private suspend fun loadEpgAndShow() {

        val mChannelId = playlistManagerChannelId()

        val channel = liveControllerViewModel.channelRepository.getChannel(id = mChannelId)

        val program = livePlayerViewModel.playlistManager.currentProgram()?.program

        liveControllerViewModel.epgRepository.getProgramsForChannel(id = channel.streamId)
        withContext(Dispatchers.Main) {
            showCatchupDialog(
                channel,
                { menu ->
                    val days = menu.day
                    // Today ends now, earlier days end at 23:59:59
                    val start = DateTime.now().minusDays(days).withTimeAtStartOfDay()
                    // With days = 2 at 14:00 on a Wednesday, the range runs from Monday 00:00 to
                    // Monday 23:59:59. With days = 0 it runs from today 00:00 to the present
                    // moment.
                    val end = if (days == 0) DateTime.now() else start.withTime(23, 59, 59, 0)
                    liveControllerViewModel.programRepository.programDao.fetchPrograms(
                        channel.streamId,
                        start.millis,
                        end.millis
                    )
                },
                onDismiss = { _ ->
                    if (!livePlayerViewModel.isPlaying()) {
                        livePlayerViewModel.startPlayback(isPlayWhenReady = true)
                        livePlayerViewModel.setPlaybackMode(PlaybackMode.LIVE)
                    }
                },
                // A picked programme plays from the archive, as the guide's catch-up picks do.
                onProgram = { livePlayerViewModel.playlistManager.trimTo(it.id) }
            )
        }
    }

    /** The main screen's view model, lazily (the one controlVisibilityViewModel reads). */
    @JvmField
    val controlVisibility: Lazy<MainViewModel> = viewModels({ requireParentFragment() })

    /**
     * Returns the same instance as controller(), and throws if it is called before onViewCreated.
     */
    fun getPlayer(): VideoPlayer = mediaPlayer

    /** The player the controls drive (the stop button stops it). */
    fun controller(): VideoPlayer = mediaPlayer

    /** The injected settings (set before the fragment is attached). */
    val setting: AppSettings get() = settings!!

    /**
     * Exposes the grandparent-scoped view model to the listener classes that receive this
     * fragment.
     */
    fun getControllerViewModel(): LiveControllerViewModel = liveControllerViewModel

    fun getPlayerViewModel(): LivePlayerViewModel = livePlayerViewModel

    /** Loads the channel's catch-up days and shows them (the catch-up button's work). */
    class MenuLoader(private val fragment: LiveControllerFragment, completion: Continuation<*>?) :
        (CoroutineScope, Continuation<*>) -> Any? {
        /**
         * Casts the suspend lambda to a one-argument function and calls it with the given
         * continuation. It returns the lambda's result or the coroutine suspension marker. The
         * scope argument is not used.
         */
        override fun invoke(scope: CoroutineScope, continuation: Continuation<*>): Any? {
            val block: suspend () -> Unit = { fragment.loadEpgAndShow() }
            @Suppress("UNCHECKED_CAST")
            return (block as (Continuation<*>) -> Any?).invoke(continuation)
        }
    }

    /** Hands the stream playing in [playbackState] to the open-with dialog. */
    class StreamLauncher(
        private val fragment: LiveControllerFragment,
        private val playbackState: PlaybackState,
        private val user: User,
        private val server: Server,
        completion: Continuation<*>?
    ) : (CoroutineScope, Continuation<*>) -> Any? {
        /**
         * Runs openChannelPreview the same way as MenuLoader runs loadEpgAndShow, with the values
         * captured when the instance is built.
         */
        override fun invoke(scope: CoroutineScope, continuation: Continuation<*>): Any? {
            val block: suspend () -> Unit = { fragment.openChannelPreview(playbackState, user, server) }
            @Suppress("UNCHECKED_CAST")
            return (block as (Continuation<*>) -> Any?).invoke(continuation)
        }
    }

    /**
     * delegatedProperties holds a reference to the viewModel property, and delegates points at the
     * very same array.
     */
    companion object {
        /** The fragment's delegated properties (the binding and the view models). */
        @JvmField
        val delegatedProperties: Array<KProperty<Any>> = arrayOf(LiveControllerFragment::viewModel)

        @JvmField
        val delegates: Array<KProperty<Any>> = delegatedProperties
    }

    /** Shows [channel] (the one the player plays) on the controls. */
    fun setChannel(channel: Channel?) {
        // The value travels through the channelFlow collector to bindChannel. A null is ignored
        // there, so the screen keeps the previous channel.
        liveControllerViewModel.channelFlow.value = channel
    }

    /** The live player's view model (the parent's). */
    val viewModel: LivePlayerViewModel get() = livePlayerViewModel

    /**
     * Returns the same view model as viewModel and getPlayerViewModel.
     */
    fun playerViewModel(): LivePlayerViewModel = livePlayerViewModel

    /**
     * Returns the same view model as getControllerViewModel.
     */
    fun liveViewModel(): LiveControllerViewModel = liveControllerViewModel

    /** Whether a seek key may act: handleCatchupKey's rule. */
    fun shouldHandleKey(event: KeyEvent): Boolean = handleCatchupKey(event)

    /**
     * Reads the current value of the playlist state at the moment of the call, not a collected
     * update.
     */
    private fun playlistManagerChannelId(): Int {
        return livePlayerViewModel.playlistManager.state.value.channel
    }
}
