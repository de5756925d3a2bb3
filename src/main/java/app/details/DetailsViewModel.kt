package app.details

import androidx.lifecycle.viewModelScope
import app.repository.MovieInfoLoader
import app.repository.SeriesInfoLoader
import app.repository.save
import app.update.BaseViewModel
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.History
import com.welbera.dataprovider.models.Movie
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Report
import com.welbera.dataprovider.models.SectionItem
import com.welbera.dataprovider.models.Series
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The base of the view models whose screens show a details panel: the selected movie or series,
 * its details from the content server, its trailer, the history of what was played and reports
 * of faulty streams.
 */
abstract class DetailsViewModel : BaseViewModel() {

    enum class ContentType { MOVIE, SERIES, RADIO }

    /** A movie or series to show the details of. */
    data class Event(val type: ContentType, val id: Int)

    /** The item selected on the screen: a movie, a series or an [Event]. */
    val selectedItem = MutableStateFlow<Any?>(null)

    /** Whether the details panel had the focus when the screen was left. */
    var isFirst = false

    /** The players a stream can be opened with. */
    val players: List<PlayerItem>
        get() = dataStore.players

    fun post(event: Event) {
        selectedItem.value = event
    }

    /**
     * What to show for a selected item: an [Event] to load for a movie or series (however the
     * screen sent it), the item itself for a channel, episode or app; null for anything else.
     */
    open fun toDetailsItem(item: Any?): Any? = when (item) {
        is Event -> item
        is Movie -> Event(ContentType.MOVIE, item.streamId)
        is Series -> Event(ContentType.SERIES, item.seriesId)
        is MovieEventType.Event -> Event(ContentType.valueOf(item.kind.name), item.id)
        is SelectionEvents.Event -> when (item.type) {
            SelectionEvents.Type.APP -> item.value
            else -> Event(ContentType.valueOf(item.type.name), item.value as Int)
        }
        is Channel, is Episode, is AppItem -> item
        // A panel section's item: its film or series by its id, a channel by the name it shows.
        is SectionItem -> when (item.type) {
            SectionItem.TYPE_MOVIE, SectionItem.TYPE_SERIES -> Event(ContentType.valueOf(item.type.uppercase()), item.reference)
            SectionItem.TYPE_LIVE -> Channel().also { it.name = item.title }
            else -> null
        }
        else -> null
    }

    /**
     * The movie's or series' details from the content server (null when it has none); any other
     * item is shown as it is.
     */
    suspend fun loadDetails(item: Any): Any? = when {
        item !is Event -> item
        item.type == ContentType.MOVIE -> MovieInfoLoader(remoteRepository, item.id).execute()
        else -> SeriesInfoLoader(remoteRepository, item.id).load()
    }

    /** The movie's YouTube trailer id, or null when it has none. */
    suspend fun getTrailer(streamId: Int): String? =
        MovieInfoLoader(remoteRepository, streamId).execute()?.trailer?.takeIf { it.isNotBlank() }

    fun recordHistory(history: History) {
        viewModelScope.launch(Dispatchers.IO) { contentSource.save(history) }
    }

    fun report(name: String, streamId: Int, type: String, message: String) {
        viewModelScope.launch(Dispatchers.IO) {
            remoteRepository.reportFaultyStream(Report(name, streamId, type, message))
        }
    }

    /** Loads the screen again after a watch status has changed. */
    fun refresh() = reload()
}
