/*
 * Backs the search screen: search turns a query into a paged result stream held in results,
 * cancelling any earlier search, and text events sent to stateFlow trigger the same search. Each
 * search builds a Pager whose source comes from the DAO method matching the type, then collects
 * its pages into results until the next search cancels it. Separately, the load functions fetch a
 * single channel, movie or series on the IO dispatcher, and two of them store the result in state
 * flows for the details panel.
 */
package app.ui.callbacks

import android.util.Log
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import app.details.MovieEventType
import app.repository.AuthApiClient
import app.repository.ChannelRepository
import app.repository.FavoriteLocalSource
import app.repository.MovieRepository
import app.repository.RemoteRepository
import app.repository.SeriesRepository
import app.repository.SourcePair
import app.util.SingleLiveEvent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SeriesResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.coroutines.CoroutineContext
import search.SearchTextChanged

class SearchViewModel(
    @JvmField val dataSource: AuthApiClient,
    remoteRepository: RemoteRepository,
    @JvmField val channelRepository: ChannelRepository,
    @JvmField val movieRepository: MovieRepository,
    @JvmField val seriesRepository: SeriesRepository,
    sourcePair: SourcePair,
    favoriteLocalSource: FavoriteLocalSource,
    handler: CoroutineExceptionHandler
) : MovieEventType() {

    /**
     * Holds the pages of the latest search. It is reset to empty at the start of every search, so
     * a short query leaves the list empty.
     */
    @JvmField val results: MutableStateFlow<PagingData<*>>

    init {
        this.results = MutableStateFlow<PagingData<*>>(PagingData.empty<Any>())
        SingleLiveEvent<Any>()
        SingleLiveEvent<Any>()
        SingleLiveEvent<Any>()
        SingleLiveEvent<Any>()
    }

    private var searchJob: Job? = null

    /**
     * Queries shorter than three characters only clear results. For example, "ab" empties the list
     * and starts nothing, while "abc" launches a search. Length is checked before trimming, so
     * spaces count toward it.
     */
    fun search(query: String, type: String) {
        searchJob?.cancel()
        results.value = PagingData.empty<Any>()
        if (query.length < 3) {
            return
        }
        // Each call starts a new coroutine; the earlier search is cancelled first, so only the
        // latest one writes to results.
        searchJob = viewModelScope.launch {
            searchCoroutine(query, type)
        }
    }

    /**
     * Runs until cancelled: collectLatest writes each new PagingData to results until the next
     * search cancels the job or viewModelScope ends. cachedIn keeps loaded pages within
     * viewModelScope.
     */
    private suspend fun searchCoroutine(query: String, type: String) {
        Log.d("SearchRepository", "Searching for query: '$query' with type: '$type'")
        val apiClient = dataSource.dao
        // The term is trimmed and wrapped in % on both sides, so " abc " becomes "%abc%", and an
        // empty type searches all kinds. Because the when sits inside a lambda, an unknown type
        // throws only when Pager calls the factory during collection inside the launched
        // coroutine, not from search.
        val response = { when (type) {
            "series" -> apiClient.searchSeries(
                "%" + query.trim() + "%"
            )
            "" -> apiClient.searchAll(
                "%" + query.trim() + "%"
            )
            "live" -> apiClient.searchChannels(
                "%" + query.trim() + "%"
            )
            "movie" -> apiClient.searchMovies(
                "%" + query.trim() + "%"
            )
            else -> throw IllegalArgumentException("Unknown search type: '$type'")
        } }
        // The factory runs the query anew on each call, so an invalidation (a write to the tables
        // it reads) gets Pager a new source.
        Pager(PagingConfig(pageSize = 30)) { response() as PagingSource<Int, Any> }
            .flow
            .cachedIn(viewModelScope)
            .collectLatest { value ->
                results.value = value
            }
    }

    /**
     * Runs the repository lookup on the IO dispatcher and returns its result; the movie and series
     * loaders follow the same shape.
     */
    suspend fun loadChannel(id: Int) = withContext(Dispatchers.IO) {
        channelRepository.channelWithId(id)
    }

    suspend fun loadMovie(id: Int) = withContext(Dispatchers.IO) {
        movieRepository.movie(id)
    }

    suspend fun loadSeries(id: Int) = withContext(Dispatchers.IO) {
        seriesRepository.getSeries(id)
    }

    /**
     * Set from the constructor and exposed only through context().
     */
    private val exceptionHandler: CoroutineExceptionHandler = handler

    /** The context the screen's loads run in besides their dispatcher: the error handler. */
    fun context(): CoroutineContext = exceptionHandler

    /**
     * What the search screen tells: a typed query (searched in every kind) or leaving the field.
     */
    val stateFlow = MutableSharedFlow<Any>(extraBufferCapacity = 1)

    /**
     * Must stay below the stateFlow declaration, because properties and init blocks run in source
     * order and stateFlow must be set before this collector starts. Only SearchTextChanged events
     * act, always with the all-kinds type; any other event is ignored here.
     */
    init {
        viewModelScope.launch {
            stateFlow.collect { event ->
                if (event is SearchTextChanged) search(event.query, "")
            }
        }
    }

    /** The focused movie / series hit, for the details panel. */
    val movieDetailsData = MutableStateFlow<MovieResult?>(null)
    val seriesListDetails = MutableStateFlow<SeriesResult?>(null)

    /**
     * Loads on IO, then publishes the movie to movieDetailsData once the switch back returns; the
     * series variant below does the same with seriesListDetails.
     */
    suspend fun loadMovieDetailsData(id: Int) {
        movieDetailsData.value = loadMovie(id)
    }

    suspend fun loadSeriesData(id: Int) {
        seriesListDetails.value = loadSeries(id)
    }

    /**
     * These three return the loaded item directly and leave the detail flows untouched.
     */
    suspend fun loadMovieData(id: Int) = loadMovie(id)
    suspend fun loadChannelData(id: Int) = loadChannel(id)
    suspend fun loadSeriesListData(id: Int) = loadSeries(id)
}
