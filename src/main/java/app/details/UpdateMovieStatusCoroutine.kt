/*
 * Saves a movie's watch status, derived from its playback position, on the IO dispatcher, then
 * refreshes the view model.
 */
package app.details

import app.repository.MovieStatusUpdateContinuation
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateMovieStatus(viewModel : DetailsViewModel, movieId: Int, timestamp: Long) {
    val twoMinutes = TimeUnit.MINUTES.toMillis(2)
    // Over 120000 ms gives "watching"; exactly 120000 or less gives "watched".
    val status = if (timestamp > twoMinutes) "watching" else "watched"
    val e = viewModel.watchStatusRepository
    withContext(Dispatchers.IO) { MovieStatusUpdateContinuation(e, movieId, timestamp, status)() }
    viewModel.refresh()
}
