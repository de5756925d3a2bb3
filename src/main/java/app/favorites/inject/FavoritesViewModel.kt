package app.favorites.inject

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.coroutines.AppSettings
import app.coroutines.SingleLiveEvent
import app.repository.ChannelRepository
import app.repository.ContentSource
import app.repository.MovieRepository
import app.repository.RemoteRepository
import app.repository.SeriesRepository
import app.repository.SharedRepository
import app.details.DetailsViewModel
import app.details.MovieEventType
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.FavoriteWithData
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SeriesResult
import java.util.Date
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * Favorites order is stored as each entry's 1-based position in the list handed to
 * updateFavorites.
 */
class FavoritesViewModel(
    remoteRepository: RemoteRepository,
    val channelRepository: ChannelRepository,
    val movieRepository: MovieRepository,
    val seriesRepository: SeriesRepository,
    sharedRepository: SharedRepository,
    handler: CoroutineExceptionHandler,
    contentSource: ContentSource,
    settings: AppSettings
) : MovieEventType() {

    val channels = SingleLiveEvent<Channel>()
    val selectedChannelIndex = MutableLiveData(-1)

    /** The item picked for reordering (-1: none), as the reorder key handler reads it. */
    val activeMenuIndex get() = selectedChannelIndex

    /** The same index, as the reorder hint reads it. */
    val reorderState get() = selectedChannelIndex
    val movies = SingleLiveEvent<MovieResult>()
    val results = SingleLiveEvent<Any>()
    val series = SingleLiveEvent<SeriesResult>()
    val favorites = MutableLiveData<List<FavoriteWithData>>()

    /** Plays a favourite channel: the screen observing [channels] opens it. */
    fun playChannel(channel: Channel) {
        channels.value = channel
    }

    fun updateFavorites(list: ArrayList<FavoriteWithData>) {

        // Runs in viewModelScope, so an update still pending when the ViewModel is cleared is
        // cancelled.
        viewModelScope.launch {

            // apply changes the caller's objects in place rather than copies. A list of three gets
            // orders 1, 2 and 3, and each gets a fresh updatedAt.
            val updated = list.mapIndexed { i , favWithData  ->
                favWithData.apply {
                    order = i + 1
                    updatedAt = Date()
                }
            }
            favoriteRepository.updateAllFavorites(updated)

        }

    }



    /** The favourites as the screen observes them. */
    val favoritesState get() = favorites
    val loadingState = MutableLiveData(false)
    val emptyState = MutableLiveData(false)
    val errorState = SingleLiveEvent<String>()
    /** Set after an order update is sent; the screen shows that the order changed. */
    val orderChangeEvent = SingleLiveEvent<Int>()

    /** Stores [list]'s order and sends it to the server. */
    fun updateOrderOnServer(list: List<FavoriteWithData>) = updateFavorites(ArrayList(list))
}
