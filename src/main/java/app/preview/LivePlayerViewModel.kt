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
    val playbackModeState: MutableStateFlow<PlaybackMode> =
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

    fun exitFullscreen(): Boolean {
        if (playbackModeState.value == PlaybackMode.FULLSCREEN) {
            setPlaybackMode(PlaybackMode.PREVIEW)
            return true
        }
        return false
    }

    fun playChannel(media: Channel) {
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

    fun playPrevious() {
        // Steps back one program in the current item; at index 0 nothing happens.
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
        }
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
}
