package app.favorites.inject

import app.repository.FavoriteRepository
import app.repository.RemoteRepository
import app.repository.updateAll
import com.welbera.dataprovider.models.Favorite
import com.welbera.dataprovider.models.FavoriteWithData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope

/** The favourites the screen edits: stored on the device, then sent to the server. */
class FavoriteOrderStore(private val local: FavoriteRepository, private val remote: RemoteRepository) {

    /** Stores the favourites with their new order and time and syncs them with the server. */
    suspend fun updateAllFavorites(favorites: List<Favorite>) = withContext(Dispatchers.IO) {
        local.updateAll(ArrayList(favorites))
        remote.syncFavorites()
    }
}

val FavoritesViewModel.favoriteRepository: FavoriteOrderStore
    get() = FavoriteOrderStore(favoriteSource, remoteRepository)

/**
 * Shows the stored favourites (channels, movies and series with their titles and icons, in their
 * order) and shows them again on every change.
 */
fun FavoritesViewModel.loadFavorites() {
    loadingState.value = true
    viewModelScope.launch {
        @Suppress("UNCHECKED_CAST")
        (favoriteSource.dao.observeFavorites() as Flow<List<FavoriteWithData>>).collect {
            favorites.value = it
            loadingState.value = false
            emptyState.value = it.isEmpty()
        }
    }
}
