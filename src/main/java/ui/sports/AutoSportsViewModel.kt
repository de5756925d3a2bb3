/*
 * Holds the auto sports screen's state as flows: section rows, events per section number, details
 * of the selected event and the playlist's channels. On creation it launches two coroutines in
 * viewModelScope. One fills the sections and items once through LoadEventsLoader. The other
 * watches eventRequests, waits until 250 ms pass without a new request, then fetches details for
 * the latest event into detailsState. It also serves as the ChannelPicks for ChannelMenuSelector,
 * which reads repository and reads and writes selectedChannel.
 */
package ui.sports

import kotlinx.coroutines.CoroutineExceptionHandler
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.settings.Row
import app.repository.getAutoSportsEventDetails
import app.state2.logTagged
import app.repository.ChannelRepository
import app.repository.RemoteRepository
import com.welbera.dataprovider.models.AutoSportsEvent
import com.welbera.dataprovider.models.ChannelResult
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * ViewModel for the Auto Sports section. Handles listing of event sections and
 * loading of event details when a user selects an event.
 */
class AutoSportsViewModel(
    override val repository: RemoteRepository,
    val channelRepository: ChannelRepository,
    val handler: CoroutineExceptionHandler
) : ViewModel(), ChannelPicks {

    /**
     * ChannelMenuSelector sets this on a new pick; picking the same channel again goes fullscreen
     * or to the external player instead.
     */
    override var selectedChannel: ChannelResult? = null

    val sectionsState = MutableStateFlow<List<Row>>(emptyList())
    /**
     * The keys match the Row ids from LoadEventsLoader, both counted from 1 in the order of the
     * repository's map.
     */
    val itemsState = MutableStateFlow<Map<Int, List<AutoSportsEvent>>>(emptyMap())

    /** Selected events; details are loaded for the last one after a 250 ms pause. */
    val eventRequests = MutableSharedFlow<AutoSportsEvent>(
        replay = 1,
        extraBufferCapacity = 2,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val detailsState = MutableStateFlow<AutoSportsEvent.Details?>(null)
    val channelsState = MutableStateFlow<List<ChannelResult>>(emptyList())

    init {
        MutableStateFlow(true)
        viewModelScope.launch {
            LoadEventsLoader(this@AutoSportsViewModel).load()
        }
        viewModelScope.launch {
            eventRequests
                .debounce(250L)
                .onEach { event ->
                    detailsState.value = repository.getAutoSportsEventDetails(event)
                    logTagged(
                        this,
                        "AutoSportsViewModel: ${detailsState.value?.channels}"
                    )
                }
                .collectLatest { }
        }
    }

    /** The playlist's channels that carry the shown event. */
    val statusState get() = channelsState
}
