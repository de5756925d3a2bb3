package sports

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.AppApiHolder
import app.coroutines.AppSettings
import app.network.ApiService
import app.network.fetchEvents
import app.repository.ChannelRepository
import app.repository.EventCategories
import app.repository.RemoteRepository
import app.repository.getEventDates
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.SportsDbCategory
import com.welbera.dataprovider.models.SportsDbEvent
import com.welbera.dataprovider.models.SportsDbEventDetail
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ui.sports.ChannelPicks

/**
 * The sports guide: the days with events (from the panel), the sports of the events service, the
 * selected day's events in the sport the panel's selected category names, an event's details and
 * the playlist's channels that carry it.
 */
class SportsEventViewModel(
    override val repository: RemoteRepository,
    private val appApi: AppApiHolder,
    @JvmField val settings: AppSettings,
    @JvmField val apiService: ApiService,
    handler: CoroutineExceptionHandler
) : ViewModel(), ChannelPicks {

    /** The channel of the event's channels row picked last; picked again, it goes full screen. */
    override var selectedChannel: ChannelResult? = null

    /** Where the guide's loads run. */
    @JvmField val dispatcher: CoroutineContext = Dispatchers.IO + handler

    val dates = MutableStateFlow<List<Date>>(emptyList())
    val selectedDate = MutableStateFlow<Date?>(null)

    val categories = MutableStateFlow<List<SportsDbCategory.Sport>>(emptyList())
    val selectedCategory = MutableStateFlow<SportsDbCategory.Sport?>(null)

    /** The selected day's events in the selected sport. */
    val events = MutableStateFlow<List<SportsDbEvent.Filter>>(emptyList())

    /** The automated events picked in the guide, for the automated sports screen. */
    val autoEvents = kotlinx.coroutines.flow.MutableSharedFlow<com.welbera.dataprovider.models.AutoSportsEvent>(extraBufferCapacity = 1)

    /** The details of the event looked up last; null when the lookup failed. */
    @JvmField val lookupState = MutableLiveData<SportsDbEventDetail.Lookup?>()

    /**
     * The picks of a day or a sport, each loading its events; a newer pick cancels the load of an
     * older one, which ends before the newer one's starts, so that it can't write over it.
     */
    private val picks = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        viewModelScope.launch(dispatcher) { picks.collectLatest { loadEvents() } }
        // The first day and the panel's first category are selected once the lists are in, unless
        // a day or a category was picked meanwhile.
        viewModelScope.launch(dispatcher) {
            dates.value = repository.getEventDates(-1)
            categories.value = apiService.fetchCategories(API_KEY).all
            selectedDate.compareAndSet(null, dates.value.firstOrNull())
            selectedCategory.compareAndSet(null, EventCategories(repository).execute().firstOrNull()?.let(::sportOf))
            picks.emit(Unit)
        }
    }

    fun selectDate(date: Date) {
        selectedDate.value = date
        picks.tryEmit(Unit)
    }

    fun selectCategory(category: Menu) {
        selectedCategory.value = sportOf(category)
        picks.tryEmit(Unit)
    }

    /** The events service's sport a category of the panel (the column's) names. */
    private fun sportOf(category: Menu) =
        categories.value.firstOrNull { it.strSport == category.title } ?: SportsDbCategory.Sport(strSport = category.title)

    /** Looks the event up in the events service and posts it to [lookupState]. */
    fun lookup(eventId: String) {
        viewModelScope.launch(dispatcher) { SportsEventDetailLoader(this@SportsEventViewModel, eventId).load(this) }
    }

    /** The playlist's channels carrying the event, found by the channel names the service gives. */
    suspend fun eventChannels(event: SportsDbEvent.Filter): List<ChannelResult> {
        val names = (event.getChannels() + event.getChannel()).filter { it.isNotBlank() }
        if (names.isEmpty()) return emptyList()
        return ChannelRepository(repository.db.getChannelDao(), repository.db.getProgramDao()).fetchChannelResults(names)
    }

    private suspend fun loadEvents() {
        val date = selectedDate.value ?: return
        val sport = selectedCategory.value ?: return
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
        // A failed load shows no events; one that a newer pick cancelled writes nothing.
        events.value = try {
            apiService.fetchEvents(day, sport.strSport, API_KEY).filter
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            emptyList()
        }
    }

    companion object {
        /** The key the events service's paths carry, as the detail lookup passes it. */
        const val API_KEY = "YOUR_API_KEY"
    }
}
