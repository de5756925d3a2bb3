package app.details

import androidx.lifecycle.viewModelScope
import app.repository.MovieInfoLoader
import app.repository.SeriesInfoLoader
import app.repository.save
import app.update.BaseViewModel
import com.welbera.dataprovider.models.History
import com.welbera.dataprovider.models.Movie
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Report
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

    enum class ContentType { MOVIE, SERIES }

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

    /** The details event for a selected item; null for an item without details. */
    open fun toDetailsItem(item: Any?): Event? = when (item) {
        is Event -> item
        is Movie -> Event(ContentType.MOVIE, item.streamId)
        is Series -> Event(ContentType.SERIES, item.seriesId)
        else -> null
    }

    /** The movie's or series' details from the content server, or null when it has none. */
    suspend fun loadDetails(event: Event): Any? = when (event.type) {
        ContentType.MOVIE -> MovieInfoLoader(remoteRepository, event.id).execute()
        ContentType.SERIES -> SeriesInfoLoader(remoteRepository, event.id).load()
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
