/*
 * Same flow for a series episode: the status comes from the position, the IO write is keyed by
 * series and episode, then the view model refreshes.
 */
package app.details

import app.repository.SeriesStatusUpdateContinuation
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateSeriesStatus(viewModel : DetailsViewModel, seriesId: Int, episodeId: Int, timestamp: Long) {
    val twoMinutes = TimeUnit.MINUTES.toMillis(2)
    val status = if (timestamp > twoMinutes) "watching" else "watched"
    val e = viewModel.watchStatusRepository
    withContext(Dispatchers.IO) { SeriesStatusUpdateContinuation(e, seriesId, episodeId, timestamp, status)() }
    // Runs only after the write completes, because withContext suspends until then.
    viewModel.refresh()
}
