package app.preview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coroutines.AppSettings
import app.coroutines.collectIn
import app.coroutines.sendIn
import app.main2.PlaybackMode
import app.main2.PlayerStatus
import app.main2.PlaylistManager
import app.repository.AppRepository
import app.repository.CategoriesRepository
import app.repository.ChannelRepository
import app.repository.ProgramRepository
import app.repository.RemoteRepository
import app.state2.PlayerPresets
import app.repository.isCategoryLocked
import app.state2.cacheWrite
import app.state2.isNonZero
import app.state2.log
import com.bugsnag.android.Bugsnag
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.PlayerItem
import dev.cydalor.onplayer.core.VideoView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import app.coroutines.tickerFlow
import app.repository.AnnouncementLoader
import com.welbera.dataprovider.models.Announcement
import dev.cydalor.onplayer.core.MediaInfo
import dev.cydalor.onplayer.core.VideoPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.withContext
import com.welbera.androidiptv.main.PlaybackMode as ControlMode

class LivePlayerViewModel(
    val settings: AppSettings,
    val channelRepository: ChannelRepository,
    val programRepository: ProgramRepository,
    val playbackRepository: AppRepository,
    val handler: CoroutineExceptionHandler,
    val streamRepository: RemoteRepository,
    val categoryRepository: CategoriesRepository,
    val playlistManager: PlaylistManager
) : ViewModel() {
    /**
     * Nothing shown reads or writes this flag.
     */
    var initialized = false
    val tvModeState: MutableStateFlow<TvMode> =
        MutableStateFlow(TvMode.TV)
    val aspectRatioState: MutableStateFlow<VideoView.AspectRatio> =
        MutableStateFlow(VideoView.AspectRatio.AR_MATCH_PARENT)
    val timeoutState: MutableStateFlow<Duration> =
        MutableStateFlow(60.toDuration(DurationUnit.SECONDS))
    val epgRefreshInterval: Duration = 4.toDuration(DurationUnit.HOURS)
    val loadingState: MutableStateFlow<Boolean> =
        MutableStateFlow(false)
    /**
     * Replay keeps the latest timestamp for new collectors; with DROP_OLDEST a burst of sends
     * never suspends.
     */
    val reloadEvents: MutableSharedFlow<Long> =
        MutableSharedFlow(
            replay = 1,
            extraBufferCapacity = 2,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    val volumeState: MutableStateFlow<Float> = MutableStateFlow(100f)
    @JvmField val playbackModeState: MutableStateFlow<PlaybackMode> =
        MutableStateFlow(PlaybackMode.FULLSCREEN)
    val playerStatusState: MutableStateFlow<PlayerStatus> =
        MutableStateFlow(PlayerStatus.INITIAL)

    init {
        // every event resets the flag; it is set again once no event arrived for epgRefreshInterval
        val userTriggered = reloadEvents
            .onEach { loadingState.value = false }
            .debounce(epgRefreshInterval)
        // Fires only after epgRefreshInterval (4 hours) passes with no new event.
        userTriggered.collectIn(viewModelScope) {
            loadingState.value = true
        }
        // Seeds the first event so the timer runs even if no activity is reported.
        reloadEvents.sendIn(viewModelScope, System.currentTimeMillis())
    }

    fun getPlayerItems(): ArrayList<PlayerItem> {
        // Mutates the default flag on the shared settings items; the cast assumes map returns an
        // ArrayList.
        return settings.players
            .filterNot { it.id == PlayerPresets.DEFAULT_PLAYER.id }.map {
                it.isDefault = settings.livePlayer.packageName == it.packageName
                it
            } as ArrayList<PlayerItem>
    }

    override fun onCleared() {
    }

    /** Back in the player: leaves fullscreen; false when there was nothing to consume. */
    fun handleBack(): Boolean = exitFullscreen()
    /** The name ViewClickDispatcher calls. */
    fun handleBackPress(): Boolean = handleBack()

    fun exitFullscreen(): Boolean {
        if (playbackModeState.value == PlaybackMode.FULLSCREEN) {
            setPlaybackMode(PlaybackMode.PREVIEW)
            return true
        }
        return false
    }

    fun playChannel(media: Channel) {
        currentChannel.value = media
        Bugsnag.leaveBreadcrumb(
            "Trying to play ${
                media.name
            } : ${media.streamId}"
        )
        // Playback and program loading run as independent coroutines, so neither waits for the
        // other.
        viewModelScope.launch {
            playStream(
                this@LivePlayerViewModel,
                media.streamId
            )
        }
        viewModelScope.launch {
            UpdateProgramsJob(
                this@LivePlayerViewModel,
                media.streamId,
                -1
            ).run()
        }
    }

    fun play(channel: Channel, groupId: Int, step: Int) {
        currentChannel.value = channel
        viewModelScope.launch {
            playChannelCoroutine(groupId, channel, step)
        }
    }

    private suspend fun playChannelCoroutine(
        groupId: Int,
        receiver: Channel,
        step: Int
    ) {
        val isStartChannel = playlistManager.isStartChannel
        // Selecting within the already loaded group only moves the cursor instead of rebuilding
        // the playlist.
        if (isStartChannel != null && groupId == isStartChannel) {
            val streamId: Int = receiver.streamId
            val index = playlistManager.items.indexOfFirst { it.id == streamId }
            // A channel missing from the current playlist is silently ignored.
            if (index != -1) {
                playlistManager.currentIndex = index
                playlistManager.publishState()
                playlistManager.onChannelSelected(streamId)
            }
        } else {
            // -1000: play only the given channel
            if (groupId == -1000) {
                playlistManager.setPlaylist(
                    listOf(
                        PlaylistManager.PlaylistItem(
                            receiver.streamId,
                            16,
                            receiver.tvArchive.isNonZero
                        )
                    ),
                    0,
                    null
                )
            } else {
                // Every item takes the archive flag of the selected channel, not its own.
                val channelIds: List<Int> = channelRepository.getChannelIds(groupId)
                playlistManager.setPlaylist(
                    channelIds.map {
                        PlaylistManager.PlaylistItem(
                            it,
                            16,
                            receiver.tvArchive.isNonZero
                        )
                    },
                    channelIds.indexOfFirst { it == receiver.streamId }.takeIf { it >= 0 } ?: 0,
                    groupId
                )
            }
        }
        viewModelScope.launch {
            UpdateProgramsJob(
                this@LivePlayerViewModel,
                receiver.streamId,
                step
            ).run()
        }
    }

    /** The channel played last as the guide finds it: its category and its place in that category's list. */
    class LastChannel {
        @JvmField var categoryId: Int? = null
        @JvmField var position = 0
    }

    @JvmField val lastChannel = LastChannel()

    fun playPrevious(): Boolean {
        // Steps back one program in the current item; at index 0 nothing happens.
        if (playlistManager.items.isEmpty() || playlistManager.currentIndex == -1) return false
        val index = playlistManager.currentItem().programIndex - 1
        if (index >= 0) {
            playlistManager.currentItem().programIndex = index
            playlistManager.publishState()
            playlistManager.currentProgram()?.let {
                playlistManager.onProgramSelected(it.program)
            }
            // Moving back to an earlier program leaves live mode, so switch the item to archive
            // playback.
            if (playlistManager.state.value.isLive) {
                playlistManager.currentItem().isLive = false
                playlistManager.onLiveStateChanged(false)
            }
            return true
        }
        return false
    }

    fun saveLastPlayedChannel(channel: Channel) {
        viewModelScope.launch {
            if (categoryRepository.isCategoryLocked(channel.categoryId)) {
                // Locked categories are remembered only when auto-playing locked channels is
                // enabled; a missing entry counts as disabled.
                val autoPlay = settings.store.entry("auto_play_locked_channel").get(
                    Boolean::class
                ) ?: false
                if (autoPlay) {
                    settings.store.entry("last_channel_played").cacheWrite(
                        channel
                    )
                }
            } else {
                settings.store.entry("last_channel_played").cacheWrite(
                    channel
                )
            }
        }
    }

    fun updateLastActivity() {
        reloadEvents.sendIn(viewModelScope, System.currentTimeMillis())
    }

    fun cycleAspectRatio() {
        val ratios = arrayOf(*VideoView.AspectRatio.entries.toTypedArray())
        val currentRatio = aspectRatioState.value
        // Wraps to the first ratio after the last; an unknown current value (index -1) yields the
        // first.
        val nextIndex = (ratios.indexOf(currentRatio) + 1) % ratios.size
        val nextRatio = VideoView.AspectRatio.entries.toTypedArray()[nextIndex]
        aspectRatioState.value = nextRatio
    }

    /** Sets the screen mode (preview or fullscreen), by the name the sidebar calls it. */
    fun setScreenMode(mode: PlaybackMode) = setPlaybackMode(mode)

    fun setPlaybackMode(mode: PlaybackMode) {
        log("updatePlaybackMode: $mode", "PlaybackMode")
        playbackModeState.sendIn(viewModelScope, mode)
    }

    /** Moves to the next channel of the playlist (none after the last). */
    fun nextChannel() {
        viewModelScope.launch(block = NextChannelCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Moves to the previous channel of the playlist (none before the first). */
    fun previousChannel() {
        viewModelScope.launch(block = PrevChannelCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Plays the channels [channelIds] as the playlist, from the one at [index] (the radio list). */
    fun playChannel(channelIds: List<Int>, index: Int) {
        viewModelScope.launch(block = PlayChannelListCoroutine(this, channelIds, index, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Plays the channel [channelId] alone. */
    fun playChannel(channelId: Int) {
        viewModelScope.launch(block = PlayChannelCoroutine(this, channelId, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Goes on to the next programme of the channel once it has started. */
    fun playNext() = playlistManager.playNextProgram()

    /** The player the screen plays through; the live player hands it on when its view is made. */
    var player: VideoPlayer? = null

    /** The player's events (buffering, end of stream, errors by code), for the controls. */
    val events = MutableSharedFlow<VideoPlayer.PlaybackError>(extraBufferCapacity = 8)

    /** The player's state as the screen last reported it. */
    val videoState = MutableStateFlow(VideoPlayer.PlaybackState.IDLE)

    fun setVideoState(state: VideoPlayer.PlaybackState) {
        videoState.value = state
    }

    /** The channel being played. */
    val currentChannel = MutableStateFlow<Channel?>(null)

    /** Absolute (ms into the programme) and relative (ms) seeks: previews and commits. */
    val seekPreview = MutableSharedFlow<Long>(extraBufferCapacity = 1)
    val seekCommit = MutableSharedFlow<Long>(extraBufferCapacity = 1)
    val seekDeltaPreview = MutableSharedFlow<Long>(extraBufferCapacity = 1)
    val seekDeltaCommit = MutableSharedFlow<Long>(extraBufferCapacity = 1)

    /** Ticks once a second while collected, to refresh the programme's progress. */
    val progressTick = tickerFlow(0L, 1000L)

    val announcementRepository get() = AnnouncementLoader(playbackRepository)

    /** The server's announcement, when there is one. */
    val announcements: Flow<Announcement> get() = announcementRepository.announcement().filterNotNull()

    val userConfig get() = settings.configHolder

    /** What the controls' buttons put the player in (live, paused, rewinding). */
    val controlModeState = MutableStateFlow(ControlMode.LIVE)

    var isInitialized: Boolean
        @JvmName("setIsInitialized")
        set(value) {
            initialized = value
        }
        get() = initialized

    fun getPlaylist(): ArrayList<PlayerItem> = getPlayerItems()

    fun setPlayerMode(mode: PlaybackMode) = setPlaybackMode(mode)

    /** PREVIEW goes back to the screen's preview; the others set the controls' mode. */
    fun setPlaybackMode(mode: ControlMode) {
        if (mode == ControlMode.PREVIEW) setPlaybackMode(PlaybackMode.PREVIEW) else controlModeState.value = mode
    }

    fun getMode(): ControlMode =
        if (playbackModeState.value == PlaybackMode.PREVIEW) ControlMode.PREVIEW else controlModeState.value

    fun isPlaying(): Boolean = player?.isPlaying() == true

    /** Pauses the player (without play-when-ready it stays paused). */
    fun stopPlayback(isPlayWhenReady: Boolean) {
        player?.pause()
        if (isPlayWhenReady) player?.play()
    }

    /** Resumes the player when [isPlayWhenReady]. */
    fun startPlayback(isPlayWhenReady: Boolean) {
        if (isPlayWhenReady) player?.play()
    }

    fun getPlayingPosition(): Long = player?.position ?: 0L

    /** Moves the player to [position] (ms). */
    fun seekPlayer(position: Long) {
        player?.let { it.seekBy(position - it.position) }
    }

    /** Plays the current item of [state]'s playlist from its start (live, or its programme's archive). */
    suspend fun startPlaylist(state: PlaylistManager.PlaybackState) {
        val manager = state.playlistManager ?: return
        if (manager.items.isEmpty() || manager.currentIndex == -1) return
        val user = settings.user ?: return
        val server = settings.server ?: return
        val url = manager.currentItem().buildStreamUrl(user, server)
        lastChannel.categoryId = manager.startChannel
        lastChannel.position = manager.currentIndex
        withContext(Dispatchers.Main) {
            player?.setMedia(MediaInfo(url, isLive = manager.currentItem().isLive))
            player?.play(0L)
        }
        initialized = true
        updateLastActivity()
    }

    /** Plays the current item again. */
    fun retry() {
        viewModelScope.launch { startPlaylist(playlistManager.playbackState.value) }
    }

    /** Seeks the programme to [target] ms from [position], through the relative seek's rules. */
    fun seekTo(target: Long, position: Long) {
        seekDeltaCommit.tryEmit(target - position)
    }

    /** Seeks [entry] by [offset] ms, through the relative seek's rules. */
    fun seekBy(entry: PlaylistManager.ProgramItem, offset: Long) {
        seekDeltaCommit.tryEmit(offset)
    }

    /** How the video fills the view; changeScaleMode steps to the next one. */
    val scaleMode = MutableStateFlow(VideoView.ScaleMode.MatchParent)

    fun changeScaleMode() {
        val modes = VideoView.ScaleMode.entries
        scaleMode.value = modes[(modes.indexOf(scaleMode.value) + 1) % modes.size]
    }

    /**
     * Plays [channel] from the group [groupId] (programmes trimmed to [limit], -1: all) and, once
     * its programmes are in, the programme [programId] (-1: the one on air).
     */
    fun play(channel: Channel, groupId: Int, programId: Int, limit: Int = -1) {
        play(channel, groupId, limit)
        if (programId == -1) return
        viewModelScope.launch {
            UpdateProgramsJob(this@LivePlayerViewModel, channel.streamId, limit).run()
            if (playlistManager.items.isNotEmpty() && playlistManager.currentIndex != -1) playlistManager.selectChannel(programId)
        }
    }

    /** Loads the programmes of the channel [channelId] into the playlist. */
    fun fetchForTwoDays(channelId: Int) {
        viewModelScope.launch { UpdateProgramsJob(this@LivePlayerViewModel, channelId, -1).run() }
    }

    /** The programme picked on the controls (its id; -1 none). */
    val currentProgramId = MutableStateFlow(-1)

    /** The media keys' seeks: forward 10 s; rewind enters the rewind mode, then steps back 10 s. */
    inner class Seeker {
        fun forward() = seekPlayer(getPlayingPosition() + 10_000)
    }

    val seeker = Seeker()

    fun rewind() {
        if (getMode() == ControlMode.REWIND) seekPlayer(getPlayingPosition() - 10_000) else setPlaybackMode(ControlMode.REWIND)
    }

    /** The guide's page steps; the guide pages its viewer backward (ordinal 0) or forward (1). */
    val navigation = MutableSharedFlow<GuidePage>(extraBufferCapacity = 1)

    /** The player's mode (preview or fullscreen), as the guide follows it. */
    val playerMode get() = playbackModeState

    /** The playing position in the channel list. */
    val current get() = PlaylistPosition(playlistManager.currentIndex)
}
