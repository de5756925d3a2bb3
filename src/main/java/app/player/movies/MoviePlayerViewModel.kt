package app.player.movies

import app.coroutines.AppSettings
import app.player2.BaseViewModel
import app.repository.ContentSource
import app.repository.MovieInfoLoader
import app.repository.MovieRepository
import app.repository.MovieStatusUpdateContinuation
import app.repository.RemoteRepository
import app.repository.save
import com.welbera.dataprovider.models.History
import app.repository.WatchStatusRepository
import androidx.lifecycle.viewModelScope
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.MovieResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MoviePlayerViewModel(private val movieRepository: MovieRepository,
                           settings: AppSettings,
                           private val movieInfoRepository: RemoteRepository,
                           private val watchStatusRepository: WatchStatusRepository,
                           contentSource: ContentSource,
                           private val handler: CoroutineExceptionHandler
) :
    BaseViewModel(settings, contentSource) {

    /**
     * Starts at 0, which the filter below drops, so nothing loads until a positive id is set.
     */
    private val positionFlow = MutableStateFlow(0)

    val movieResult = MutableStateFlow<MovieResult?>(null)

    private val movieInfo = MutableStateFlow<MovieInfo?>(null)

    // For every positive id, load the movie and then its info (the screen resumes at the movie's
    // saved position when asked to)
    init {
        // mapLatest cancels an unfinished load when a newer id arrives, so only the latest movie
        // and its info are published.
        viewModelScope.launch(handler) {
            positionFlow.filter { it > 0 }
                    .mapLatest { movieRepository.movie(it) }.filterNotNull()
                    .onEach { movieResult.value = it }
                    .mapLatest { withContext(Dispatchers.IO) { MovieInfoLoader(movieInfoRepository, it.streamId).execute() } }
                    .collectLatest { movieInfo.value = it }
        }
    }

    /** The movie to play, by stream id; the player screen sets it from its arguments. */
    val movieId: MutableStateFlow<Int> get() = positionFlow

    /** The account and server the stream's URL is built from. */
    val session: AppSettings get() = settings

    /** Saves the position reached and whether the movie is still being watched or was watched. */
    fun saveProgress(position: Long, status: String) = updateMovieStatus(position, status)

    fun saveHistory(history: History) {
        viewModelScope.launch(Dispatchers.IO + handler) { media?.save(history) }
    }

    /**
     * Does nothing while no movie has loaded, because movieResult is still null.
     */
    fun updateMovieStatus(timestamp: Long, status : String) {
        viewModelScope.launch(Dispatchers.IO + handler) {
            movieResult.value?.let { withContext(Dispatchers.IO) { MovieStatusUpdateContinuation(watchStatusRepository, it.streamId, timestamp, status)() } }
        }
    }

    /** The playing movie's info from the content server, once loaded. */
    val info: StateFlow<MovieInfo?> get() = movieInfo
}
