/*
 * Keeps the player controls' ControllerState in one state flow and hides each overlay again after
 * a quiet period. Each show method sets its flag and sends an event into a debounced flow, and the
 * collector started in init clears that flag once events stop. Other user actions are plain shared
 * flows that the player screen collects, and several getters expose the same flows and methods
 * under a second set of names. Channel and programme details go to channelFlow and programFlow.
 */
package app.player.controller

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coroutines.collectFlowIn
import app.coroutines.sendIn
import app.repository.ChannelRepository
import app.repository.ProgramRepository
import app.repository.RemoteRepository
import app.state2.durationSeconds
import app.state2.isAiring
import app.state2.logTagged
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Program
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import app.main2.PlaylistManager
import com.welbera.dataprovider.models.Announcement
import dev.cydalor.onplayer.core.VideoPlayer

class LiveControllerViewModel(
    val channelRepository: ChannelRepository,
    val programRepository: ProgramRepository,
    val dataStore: RemoteRepository
) : ViewModel() {

    /**
     * Each update copies the whole snapshot, so a change to one field keeps the others.
     */
    val state = MutableStateFlow(
        ControllerState(
            isControlsVisible = false,
            isProgramInfoVisible = false,
            isDpadVisible = false,
            isPlaying = false,
            subtitle = "",
            totalTime = 0L,
            playingTime = 0L,
            info = ""
        )
    )
    /**
     * Filled asynchronously by showChannel, and null until the first lookup completes.
     */
    val channelFlow = MutableStateFlow<Channel?>(null)
    val programFlow = MutableStateFlow<Program?>(null)

    /**
     * Replay of one plus a small buffer dropping the oldest means sendIn never suspends, and each
     * new show event restarts the debounce timer.
     */
    private val controlsShowEvents = MutableSharedFlow<Boolean>(1, 2, BufferOverflow.DROP_OLDEST)
    private val programInfoEvents = MutableSharedFlow<Boolean>(1, 2, BufferOverflow.DROP_OLDEST)
    private val infoEvents = MutableSharedFlow<Boolean>(1, 2, BufferOverflow.DROP_OLDEST)
    private val dpadEvents = MutableSharedFlow<Boolean>(1, 2, BufferOverflow.DROP_OLDEST)
    /**
     * These flows have no replay or buffer, so an event emitted while nothing collects is dropped,
     * and emit suspends until the collectors receive it.
     */
    val videoEvents = MutableSharedFlow<Unit>()
    val retryEvents = MutableSharedFlow<Unit>()

    val recordEvents = MutableSharedFlow<Unit>()
    val pauseEvents = MutableSharedFlow<Unit>()
    val stopEvents = MutableSharedFlow<Unit>()
    val skipEvents = MutableSharedFlow<Unit>()
    val seekToEvents = MutableSharedFlow<Long>()
    val seekByPercentProgressEvents = MutableSharedFlow<Int>()
    val seekByPercentEvents = MutableSharedFlow<Int>()

    init {
        // Each element hides itself again once its show events have stopped for a while
        programInfoEvents.debounce(5.seconds)
            .collectFlowIn(viewModelScope) {
                state.value = state.value.copy(isProgramInfoVisible = false)
            }

        // Controls stay for 10 s after their last show, which is twice as long as the programme
        // card and the info line.
        controlsShowEvents.debounce(10.seconds)
            .collectFlowIn(viewModelScope) {
                state.value = state.value.copy(isControlsVisible = false)
            }

        // For example, showInfo at 0 s and again at 3 s restarts the timer, so the text clears at
        // 8 s.
        infoEvents.debounce(5.seconds).collectFlowIn(viewModelScope) {
            state.value = state.value.copy(info = "")
        }

        dpadEvents.debounce(10.seconds)
            .collectFlowIn(viewModelScope) {
                state.value = state.value.copy(isDpadVisible = false)
            }
    }

    fun showControls() {
        // The controls and the programme card exclude each other, and showProgramInfo does the
        // reverse.
        state.value = state.value.copy(isControlsVisible = true, isProgramInfoVisible = false)
        controlsShowEvents.sendIn(viewModelScope, true)
    }

    fun showDpad() {
        state.value = state.value.copy(isDpadVisible = true)
        dpadEvents.sendIn(viewModelScope, true)
    }

    fun showInfo(info: String) {
        state.value = state.value.copy(info = info)
        infoEvents.sendIn(viewModelScope, true)
    }

    fun hideControls() {
        // No event is sent, so a pending debounce from an earlier show may still fire later, and
        // it only sets the same false.
        state.value = state.value.copy(isControlsVisible = false)
    }

    fun hideProgramInfo() {
        state.value = state.value.copy(isProgramInfoVisible = false)
    }

    /**
     * Playing time is the number of seconds since startTimestamp, which is read as milliseconds. A
     * programme that started 90 000 ms ago shows 90, and one that is not airing shows 0.
     */
    fun showProgram(program: Program) {
        programFlow.value = program
        state.value = state.value.copy(
            totalTime = program.durationSeconds,
            playingTime = if (program.isAiring()) {
                (System.currentTimeMillis() - program.startTimestamp) / 1000
            } else 0L
        )
    }

    fun showProgramInfo(delayedToHide: Boolean) {
        state.value = state.value.copy(
            isControlsVisible = false,
            isProgramInfoVisible = true
        )
        logTagged("showProgramInfo: ${state.value.isProgramInfoVisible}")
        // Without a delayed hide, the card stays until hideProgramInfo, showControls or a toggle
        // removes it.
        if (delayedToHide) {
            programInfoEvents.sendIn(viewModelScope, true)
        }
    }

    fun setPlaying(isPlaying: Boolean) {
        state.value = state.value.copy(isPlaying = isPlaying)
    }

    fun updateTime(totalTimeSecond: Long, playingTimeSecond: Long) {
        state.value = state.value.copy(
            totalTime = totalTimeSecond,
            playingTime = playingTimeSecond
        )
    }

    /**
     * The emit runs in a new coroutine so that key handlers return at once. The position is a
     * relative offset such as -5000.
     */
    fun seekTo(position: Long) {
        viewModelScope.launch {
            seekToEvents.emit(position)
        }
    }

    /** state under the name the player's handlers use. */
    val controllerState get() = state

    /** Requests of the controls the player screen carries out. */
    val playNextEvents get() = skipEvents
    val togglePlaybackEvents get() = pauseEvents
    /**
     * Unlike the getters above, these are flows of their own and do not alias older ones.
     */
    val playPreviousEvents = MutableSharedFlow<Unit>()
    val refreshEvents = MutableSharedFlow<Unit>()
    val openWithEvents = MutableSharedFlow<Unit>()
    val seekToPercentEvents get() = seekByPercentEvents
    val previewPercentEvents get() = seekByPercentProgressEvents
    /** Relative seeks (ms), as the D-pad sends them through seekTo. */
    val seekByEvents get() = seekToEvents

    fun setControlsVisible(visible: Boolean) {
        if (visible) showControls() else hideControls()
    }

    /** Shows the programme card; it hides itself after a while when [delayedToHide]. */
    fun showInfo(delayedToHide: Boolean) = showProgramInfo(delayedToHide)

    /**
     * A card shown through the toggle always schedules its own hide.
     */
    fun toggleProgramInfo() {
        if (state.value.isProgramInfoVisible) hideProgramInfo() else showProgramInfo(true)
    }

    /** Shows the channel and programme of the player's [playbackState]. */
    fun setPlaybackState(playbackState: PlaylistManager.PlaybackState) {
        // A channel of -1 means no channel, so the previous one stays shown.
        if (playbackState.channel != -1) showChannel(playbackState.channel)
        playbackState.program?.let { showProgram(it.program) }
    }

    /** Moves the time shown to the previewed [position] (ms) of [entry]. */
    fun setPreviewPosition(entry: PlaylistManager.ProgramItem, position: Long) {
        // Both values are divided by 1000 to match the state's seconds, so a position of 65 000 ms
        // shows as 65.
        updateTime(entry.progress().second / 1000, position / 1000)
    }

    /** Shows the [announcement]'s text on the info line (nothing when there is none). */
    fun showAnnouncement(announcement: Announcement?) {
        if (announcement != null) showInfo(announcement.announcement)
    }

    /** Tells of the player's buffering (1001) and errors (media3's codes, 2000 and up). */
    fun onPlayerEvent(event: VideoPlayer.PlaybackError) {
        // Codes below 1001 and from 1002 to 1999 change nothing on screen.
        when {
            event.what == 1001 -> showInfo("Buffering...")
            event.what >= 2000 -> showInfo("Playback error ${event.what}")
        }
    }

    /**
     * Another name for programRepository.
     */
    val epgRepository get() = programRepository

    /** Opens (or closes) the controls. */
    fun setExpanded(expanded: Boolean) = setControlsVisible(expanded)

    /** Shows [program] as the one playing (showProgram). */
    fun setCurrentProgram(program: Program) = showProgram(program)
}
