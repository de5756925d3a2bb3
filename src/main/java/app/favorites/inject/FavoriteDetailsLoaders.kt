package app.favorites.inject

import app.details.MovieEventType

/*
 * The favorites screen's detail loads: a favorite's reference is looked up in its own
 * repository and the result posted to the LiveData the screen shows it from. Posted, not set,
 * because the callers run on the view model's IO dispatcher; a reference that is not found
 * posts nothing. The view model comes as the screens' bases type it and must be the favorites'
 * one.
 */

/** A live favorite: its channel, which also becomes the selected channel. */
suspend fun loadLiveDetails(details: MovieEventType, reference: Int) {
    val viewModel = details as FavoritesViewModel
    viewModel.channelRepository.channelWithId(reference)?.let { viewModel.channels.postValue(it) }
}

/** A movie favorite: the movie. */
suspend fun loadMovieDetails(details: MovieEventType, reference: Int) {
    val viewModel = details as FavoritesViewModel
    viewModel.movieRepository.movie(reference)?.let { viewModel.movies.postValue(it) }
}

/** A series favorite: the series. */
suspend fun loadSeriesDetails(details: MovieEventType, reference: Int) {
    val viewModel = details as FavoritesViewModel
    viewModel.seriesRepository.getSeries(reference)?.let { viewModel.series.postValue(it) }
}
