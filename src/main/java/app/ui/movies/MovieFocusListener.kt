package app.ui.movies

import com.welbera.dataprovider.models.MovieResult

/** Gets the movie of the grid cell that gained focus. */
fun interface MovieFocusListener {
    fun onMovieFocused(movie: MovieResult)
}
