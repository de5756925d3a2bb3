package app.login.actions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.details.DetailsFragmentBase
import app.details.DetailsViewModel
import app.dialog.TrailerDialog
import app.movies.sort.MovieSortViewModel
import app.repository.addFavorite
import app.repository.removeFavorite
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SortOrder2
import kotlinx.coroutines.launch

// What the movie context menu (DialogOrMenuAction, kinds other than 0) calls on the details screen.

/** Marks the stream a favourite of this type ("movie"). */
fun DetailsViewModel.addFavorite(streamId: Int, type: String) {
    viewModelScope.launch(dispatcherProvider) { favoriteSource.addFavorite(type, streamId) }
}

/** Takes the stream of this type out of the favourites. */
fun DetailsViewModel.removeFavorite(streamId: Int, type: String) {
    viewModelScope.launch(dispatcherProvider) { favoriteSource.removeFavorite(type, streamId) }
}

/** The movie screen's sort order (the menu offers sorting only there); the screen reloads on a change. */
val DetailsViewModel.sortOrder: MutableLiveData<SortOrder2>
    get() = (this as MovieSortViewModel).sortOrder

/** Watch Trailer: looks the movie's trailer up and plays it; the details panel has the focus after. */
suspend fun DetailsFragmentBase.playMovieBlock(movie: MovieResult) {
    val trailer = getDetailsViewModel().getTrailer(movie.streamId)
    if (trailer != null) {
        TrailerDialog(trailer) { getDetailsView().requestFocus() }.show(childFragmentManager, null)
    }
    sharedViewModel.progress.value = 0f
}
