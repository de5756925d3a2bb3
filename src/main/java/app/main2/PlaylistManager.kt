package app.main2

import app.state2.elapsedMillis
import app.state2.isAiring
import app.state2.liveStreamUrl
import app.state2.timeshiftUrl
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.User
import kotlinx.coroutines.flow.MutableStateFlow

/** The names the manager's own lines use for its item and state classes. */
typealias Item = PlaylistManager.PlaylistItem
typealias State = PlaylistManager.PlaybackState

class PlaylistManager {
    var startChannel: Int? = null
    /** The category the playlist was built from (null for a single channel). */
    val isStartChannel: Int? get() = startChannel
    val playbackState get() = state
    var items : List<Item> = emptyList()
    var currentIndex: Int = -1
    @JvmField val state = MutableStateFlow(State.IDLE)
    var onChannelSelected: (Int) -> Unit = {}
    var onProgramSelected: (Program) -> Unit = {}
    var onSeek: (Long) -> Unit = {}
    var onProgramsUpdated: ()-> Unit = {}
    var onLiveStateChanged: (Boolean) -> Unit = {}
    var onPlaylistSet: ()-> Unit = {}

    /**
     * Throws rather than returning null, so callers that reach here must have set a non-empty
     * playlist with a valid index first.
     */
    fun currentItem(): Item =
        if (items.isNotEmpty() && currentIndex != -1) items[currentIndex] else throw IllegalStateException("Playlist is empty")

    fun currentProgram(): ProgramItem? = currentItem().programs.getOrNull(currentItem().programIndex)

    /** currentItem() read as a property. */
    val currentItem: Item get() = currentItem()

    /** The programme playing, or null while there is no playlist (or no programme). */
    val programItem: ProgramItem?
        get() = if (items.isNotEmpty() && currentIndex != -1) currentProgram() else null

    /** Goes on to the next programme (playNextProgram). */
    fun playNext() = playNextProgram()

    /** Publishes the current item as it now is (after it left live), so its stream is played again. */
    fun stop() = publishState()

    fun goLive() {
        val fromArchive = !currentItem().isLive
        currentItem().isLive = true
        // Going live moves programIndex to the airing programme, if there is one.
        val airing = currentItem().programs.indexOfFirst {
            it.program.isAiring()
        }
        if (airing != -1) currentItem().programIndex = airing
        publishState()
        currentProgram()?.let {
            onProgramSelected(it.program)
        }
        onLiveStateChanged(true)
        // Back from the archive, the live stream plays again.
        if (fromArchive) onPlaylistSet()
    }

    fun setPlaylist(list: List<Item>, index: Int, channel: Int?) {
        startChannel = channel
        items = list
        currentIndex = index
        publishState()
        onPlaylistSet()
    }

    fun setPrograms(groupId: Int, programs: List<Program>) {
        items.firstOrNull { it.id == groupId }?.let{
            it.hasArchive = true
            it.programs = programs.mapIndexed { index, p ->
                if(p.isAiring()) it.programIndex = index
                // Only the airing program starts part-way in, at its elapsed time; all others
                // start from zero.
                val position = if(p.isAiring()) p.elapsedMillis else 0L
                ProgramItem(p, position)
            }
            publishState()
            onProgramsUpdated()
        }
    }

    fun selectChannel(id: Int) {
        val index = currentItem().programs.indexOfFirst { it.program.id == id }
        if(index != -1) {
            currentItem().programIndex = index
            currentProgram()?.let { onProgramSelected(it.program) }
            // Reads the last published state, so publishState must have run since isLive last
            // changed.
            if(state.value.isLive){
                currentItem().isLive = false
                onLiveStateChanged(false)
            }
            publishState()
        }
    }

    fun playNextProgram(){
        val index = currentItem().programIndex + 1
        val nextProgram = currentItem().programs.getOrNull(index)
        val now = System.currentTimeMillis()
        // Only moves to a program whose start time has passed; a future or missing next program
        // leaves everything as is.
        if(nextProgram != null && nextProgram.program.startTimestamp <= now){
            currentItem().programIndex = index
            currentProgram()?.let { onProgramSelected(it.program) }
            if(state.value.isLive){
                currentItem().isLive = false
                onLiveStateChanged(false)
            }
            publishState()
        }
    }

    /** Steps back to the previous programme of the current channel, leaving live. */
    fun previous() {
        val index = currentItem().programIndex - 1
        if (index >= 0) {
            currentItem().programIndex = index
            currentProgram()?.let { onProgramSelected(it.program) }
            if (state.value.isLive) {
                currentItem().isLive = false
                onLiveStateChanged(false)
            }
            publishState()
        }
    }

    /**
     * Selects the current channel's programme [limit] (its id: the step the guide picked, -1 none)
     * and plays it from the archive.
     */
    fun trimTo(limit: Int) {
        selectChannel(limit)
        if (!currentItem().isLive) onPlaylistSet()
    }

    fun seekTo(position: Long) {
        // startPosition takes the new offset and currentPosition restarts at zero, so the
        // published position counts from the seek point.
        currentProgram()?.startPosition = position
        currentProgram()?.currentPosition = 0
        onSeek(position)
    }

    fun publishState() {
        state.value = State(
            currentItem().id,
            currentProgram(),
            currentProgram()?.currentPosition ?: 0L,
            currentItem().programs.size,
            currentItem().isLive,
            currentItem().hasArchive,
            this
        )
    }

    data class PlaylistItem(
        val id: Int,
        var programs: List<ProgramItem> = emptyList(),
        var programIndex: Int = 0,
        var hasArchive: Boolean = false,
        var isLive: Boolean = true,
    ) {
        /** Whether the item plays live (isLive under the name the seek code sets). */
        var enabled: Boolean
            get() = isLive
            set(value) {
                isLive = value
            }

        /** The callers' form: the id, the mask of the arguments left at their defaults, hasArchive. */
        constructor(id: Int, @Suppress("UNUSED_PARAMETER") defaults: Int, hasArchive: Boolean) : this(id, hasArchive = hasArchive)

        fun buildStreamUrl(currentUser: User, currentServer: Server): String {
            return if (isLive)
                liveStreamUrl(id, currentUser, currentServer)
            else
                programs[programIndex].let {
                    it.program.timeshiftUrl(
                        userInfo = currentUser,
                        serverInfo = currentServer,
                        streamId = id,
                        newStart = it.program.startTimestamp + it.startPosition,
                        duration = 0
                    )
                }

        }

    }

    data class ProgramItem(
        val program: Program,
        var startPosition: Long,
        var currentPosition: Long = 0L,
        val duration: Long = 0L
    ) {
        /** currentPosition under the name the open-with code reads. */
        val position: Long get() = currentPosition

        /**
         * The position and the length (ms), the programme's scheduled length as the controls show
         * it (ProgramProgressUpdater); a seek past an airing programme's elapsed time goes live.
         */
        fun progress(): Pair<Long, Long> =
            currentPosition to program.stopTimestamp - program.startTimestamp
    }

    data class PlaybackState(
        val channel: Int,
        val program: ProgramItem?,
        val position: Long,
        val programsSize: Int,
        val isLive: Boolean,
        val hasArchive: Boolean,
        val playlistManager: PlaylistManager?
    ) {
        /** The programme playing (the entry seeks apply to). */
        val entry: ProgramItem? get() = program

        /** The channel's place in the playlist, -1 without a playlist. */
        val index: Int get() = playlistManager?.currentIndex ?: -1

        /** Seeks need the channel's archive. */
        val isSeekable: Boolean get() = hasArchive

        /** The playlist item playing. */
        val currentItem: Item get() = playlistManager!!.currentItem()

        companion object {
            /**
             * Channel -1 and a null manager mark that no playlist has been published yet.
             */
            val IDLE = State(-1, null, 0, 0, false, false, null)
        }

    }

}
