package app.guide

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.coroutines.AppSettings
import app.repository.CategoriesRepository
import app.repository.ChannelRepository as ChannelsRepository
import app.repository.FavoriteLocalSource
import app.repository.PlaybackSource
import app.repository.ProgramRepository
import app.repository.RemoteRepository
import androidx.paging.PagingData
import com.welbera.dataprovider.models.Category
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.recording.db.Recording
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Program
import com.welbera.recording.RecordingRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow

class GuideViewModel(
    application: Application,
    val settings: AppSettings,
    val categoriesRepository: CategoriesRepository,
    val repository: ChannelsRepository,
    val channelRepository: ProgramRepository,
    val liveRepository: FavoriteLocalSource,
    val recordingRepository: RecordingRepository,
    val reminderRepository: PlaybackSource,
    val reportRepository: RemoteRepository,
    val handler: CoroutineExceptionHandler,
) : AndroidViewModel(application) {

    /**
     * -1 means no item is selected yet.
     */
    val selectedIndex = MutableStateFlow(-1)
    val channelsFlow = MutableStateFlow<List<ChannelResult>>(emptyList())

    /** The grid row selected before search results replaced the rows. */
    val selectedPosition = MutableStateFlow(0)

    /**
     * The list is nullable, unlike channelsFlow, and starts as empty rather than null.
     */
    private val programsFlow = MutableStateFlow<List<Program>?>(emptyList())

    private val viewState: MutableLiveData<Any> = MutableLiveData()

    /** The live categories the guide offers (tablets list them beside the grid). */
    val categories = MutableStateFlow<List<Category>>(emptyList())

    val players: List<PlayerItem> get() = getPlayerItems()

    /** The channels of a category, paged. */
    fun channels(category: Int): Flow<PagingData<ChannelResult>> = flow {
        FlatMapLatestContinuation(this@GuideViewModel)(this, category)
    }

    /** Each channel of the page with its programmes for the guide's window, gaps filled. */
    fun withPrograms(data: PagingData<ChannelResult>): PagingData<ChannelResult> = channelsCoroutine(data)

    /** The recording scheduled or made of [program], if any. */
    suspend fun findRecording(channel: ChannelResult, program: Program?): Recording? = loadRecordingCoroutine(program)

    /**
     * Marks each configured player as default when its package matches the live player, then
     * returns them in their original order.
     */
    fun getPlayerItems(): ArrayList<PlayerItem> {
        val playersItems = settings.players
        // The capacity is the player count when it is known, otherwise 10.
        val result = ArrayList<PlayerItem>(if (playersItems is Collection<*>) playersItems.size else 10)
        playersItems.map {
            // This changes the shared player objects themselves, so isDefault stays set on them
            // after the call.
            it.apply {
                isDefault = (settings.livePlayer.packageName == packageName)
            }
            result.add(it)
        }
        return result
    }

    /** Adds the channel to the live favourites. */
    fun launchAddFavorite(channelId: Int) {
        viewModelScope.launch(handler) { addFavoriteCoroutine(channelId) }
    }

    /** Removes the channel from the live favourites. */
    fun launchRemoveFavorite(channelId: Int) {
        viewModelScope.launch(handler) { RemoveFavoriteContinuation(this@GuideViewModel, channelId)() }
    }

    /** Reports the channel's stream as faulty, with the user's description. */
    fun reportChannel(channelId: Int, channelName: String, description: String) {
        viewModelScope.launch(handler) { ReportContinuation(this@GuideViewModel, channelId, channelName, description)() }
    }

    /** Saves a reminder of [program] on [channel] and sets its alarm. */
    fun launchSetReminder(channel: Channel, program: Program) {
        viewModelScope.launch(handler) { SetReminderContinuation(this@GuideViewModel, channel, program)() }
    }

    val errorHandler: CoroutineExceptionHandler
        get() = handler

    /** Sends the guide's reports (the report dialog's callback goes through it). */
    val dataProvider = ReportSender()

    inner class ReportSender {
        suspend fun reportChannel(streamId: Int, channelName: String, category: String) {
            ReportContinuation(this@GuideViewModel, streamId, channelName, category)()
        }
    }

    /** The recording scheduled or made of [program], if any. */
    suspend fun findRecording(program: Program): Recording? = loadRecordingCoroutine(program)

    /** The channel's catch-up listings fetched (once a day), then its stored programmes, before its catch-up days are offered. */
    suspend fun loadChannelDetails(streamId: Int): List<Program> {
        reportRepository.updateCatchup(streamId)
        return channelRepository.programDao.getProgramsForChannel(streamId)
    }

    /** The channel's programmes between [start] and [end] (ms). */
    suspend fun getProgramsBetween(streamId: Int, start: Long, end: Long): List<Program> =
        channelRepository.programDao.getProgramsInRange(streamId, start, end)
}
