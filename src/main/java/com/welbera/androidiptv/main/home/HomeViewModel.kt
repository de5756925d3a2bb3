/*
 * Backs the home screen: at construction it loads the panel's sections and turns each enabled one
 * into a flow of paged items, published through sectionState. Focus and click handlers then route
 * the chosen row item to a loader that fetches the matching movie, series, channel, app or theme.
 * Results are pushed into the observable states for the detail views. Apps and themes are also
 * kept in id-keyed maps, so a repeat click can skip the fetch. All loading runs in viewModelScope,
 * so it ends when the view model is cleared.
 */
package com.welbera.androidiptv.main.home

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.details.MovieEventType
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.AppTheme
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.Section
import com.welbera.dataprovider.models.SeriesResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import observable.ObservableState
import app.repository.AppRepository
import app.repository.AppsLoader
import app.repository.themeInfoCoroutine
import com.welbera.dataprovider.models.History
import com.welbera.dataprovider.models.SectionItem
import app.repository.ChannelRepository
import app.repository.FavoriteLocalSource
import app.repository.MovieRepository
import app.repository.RemoteRepository
import app.repository.SeriesRepository
import app.repository.SourcePair
import app.state2.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import ui.home.LoadSectionsContinuation

class HomeViewModel(
    private val liveRepository: AppRepository,
    remoteRepository: RemoteRepository,
    @JvmField val movieRepository: MovieRepository,
    favoriteSource: FavoriteLocalSource,
    @JvmField val seriesRepository: SeriesRepository,
    private val channelRepository: ChannelRepository,
    sourcePair: SourcePair,
    handler: CoroutineExceptionHandler
) : MovieEventType() {

    var currentChannel: Channel? = null

    /** Where the watch history is read: its store is the app repository. */
    class HistoryRepository(val store: AppRepository)

    /**
     * The getter builds a new HistoryRepository on every access, each wrapping the same
     * liveRepository.
     */
    val historyRepository: HistoryRepository
        get() = HistoryRepository(liveRepository)

    val movieResults = ObservableState<MovieResult>()
    val channelResults = ObservableState<ChannelResult>()
    val seriesResults = ObservableState<SeriesResult>()

    val appItems = ObservableState<AppItem>()
    /**
     * Filled by loadApp and read through apps, which exposes this same map as a read-only Map.
     */
    val appItemsById = HashMap<Int, AppItem>()

    /**
     * Filled by loadTheme and read through themes. A theme already present here is not fetched
     * again on click.
     */
    val appThemesById = HashMap<Int, AppTheme>()

    /**
     * Starts empty and is replaced with a fresh list as sections load, so collectors see rows
     * appear one by one.
     */
    val sectionState: MutableStateFlow<List<SectionData>> = MutableStateFlow(emptyList())

    init {
        // The load starts as soon as the view model is built, so no call from the screen is
        // needed.
        viewModelScope.launch {
            loadSections()
        }
    }

    val apps: Map<Int, AppItem> get() = appItemsById

    val themes: Map<Int, AppTheme> get() = appThemesById

    /** A focused row item is shown in the details panel. */
    fun onItemFocused(item: Any) {
        selectedItem.value = item
    }

    /**
     * A clicked row item opens its screen: a section item is looked up by its type and the id of
     * what it refers to.
     */
    fun onItemClicked(item: Any) {
        when (item) {
            is SectionItem -> when (item.type) {
                SectionItem.TYPE_MOVIE -> loadMovie(item.reference)
                SectionItem.TYPE_SERIES -> loadSeries(item.reference)
                SectionItem.TYPE_LIVE -> loadChannel(item.reference)
                // A cached app is published at once; only a miss goes to loadApp, which caches and
                // then publishes it.
                SectionItem.TYPE_APP -> apps[item.reference]?.let { appItems.value = it } ?: loadApp(item)
                // Themes are only fetched and cached here; nothing observable is updated, even
                // when the theme was already cached.
                SectionItem.TYPE_THEME -> if (themes[item.reference] == null) loadTheme(item)
            }
            is MovieResult -> movieResults.value = item
            is SeriesResult -> seriesResults.value = item
            is ChannelResult -> channelResults.value = item
            is History -> if (item.type == History.TYPE_MOVIE) loadMovie(item.id) else loadSeries(item.id)
        }
    }

    fun loadMovie(id: Int) {
        // A null result from the repository leaves movieResults unchanged; the series and channel
        // loaders below follow the same rule.
        viewModelScope.launch { movieRepository.movie(id)?.let { movieResults.value = it } }
    }

    fun loadSeries(id: Int) {
        viewModelScope.launch { seriesRepository.getSeries(id)?.let { seriesResults.value = it } }
    }

    fun loadChannel(id: Int) {
        viewModelScope.launch { channelRepository.channelWithId(id)?.let { channelResults.value = it } }
    }

    /** Looks the app up in the panel's app store, keeps it by id and opens it. */
    fun loadApp(item: SectionItem) {
        viewModelScope.launch {
            // Loads the whole app list and picks the entry whose id matches the reference. If the
            // list has no data or no match, nothing is cached or published.
            val app = AppsLoader(liveRepository).load().data?.firstOrNull { it.id == item.reference } ?: return@launch
            appItemsById[item.reference] = app
            appItems.value = app
        }
    }

    /** Fetches the theme from the panel and keeps it by id. */
    fun loadTheme(item: SectionItem) {
        viewModelScope.launch {
            liveRepository.themeInfoCoroutine(item.reference).data?.let { appThemesById[item.reference] = it }
        }
    }

    private suspend fun loadSections() {
        // Sections are fetched on the IO dispatcher. A failed status, or success with null data,
        // leaves sectionState as it was.
        val result = withContext(Dispatchers.IO) {
            liveRepository.sections()
        }
        if (result.status == Result.ResultStatus.SUCCESS) {
            val data = result.data ?: return
            val list = mutableListOf<SectionData>()

            data.forEach { section ->
                val height = if (section.predefined in setOf(
                        Section.Predefined.RECENT_MOVIES,
                        Section.Predefined.RECENT_SHOWS,
                        Section.Predefined.RECENTLY_WATCHED,
                        Section.Predefined.MOVIE_CATEGORY,
                        Section.Predefined.SERIES_CATEGORY
                    )
                ) {
                    -1
                } else 0
                // Only sections whose enabled flag equals 1 are shown.
                if (section.enabled == 1) {
                    list.add(
                        SectionData(
                            section,
                            height,
                            loadSectionItems(section)
                        )
                    )
                }
                // Publishing a copy after each section gives collectors a new list object. For
                // three enabled sections, they receive lists of size 1, 2 and then 3.
                sectionState.value = ArrayList(list)
            }
        }
    }

    /**
     * Picks an item source by the section's predefined kind. Category and recently-watched
     * sections become pagers of 20 items, cached in viewModelScope so later collectors share
     * loaded pages. Recent movies and shows are read in full and wrapped as a single page.
     */
    private suspend fun loadSectionItems(section: Section): Flow<PagingData<out Any>> {
        return when (section.predefined) {
            Section.Predefined.LIVE_CATEGORY -> channelRepository.pagedChannels(
                section.reference,
                dataStore.parentalPin.isBlank()
            ).cachedIn(viewModelScope)
            Section.Predefined.MOVIE_CATEGORY -> Pager(PagingConfig(pageSize = 20)) {
                movieRepository.moviesByCategory(
                    section.reference
                )
            }.flow.cachedIn(viewModelScope)

            Section.Predefined.SERIES_CATEGORY -> Pager(PagingConfig(pageSize = 20)) {
                seriesRepository.seriesByCategory(
                    section.reference
                )
            }.flow.cachedIn(viewModelScope)
            Section.Predefined.RECENT_SHOWS -> flowOf(PagingData.from(seriesRepository.seriesDao.getRecent()))
            Section.Predefined.RECENT_MOVIES -> flowOf(PagingData.from(movieRepository.movieDao.getRecent()))
            Section.Predefined.RECENTLY_WATCHED -> Pager(PagingConfig(pageSize = 20)) {
                liveRepository.recentlyWatched()
            }.flow.cachedIn(viewModelScope)
            else -> {
                // Any other kind loads its items by section id on the IO dispatcher. A failed load
                // becomes an empty PagingData rather than an error, and null data becomes an empty
                // page.
                val result = withContext(Dispatchers.IO) {
                    liveRepository.sectionItems(section.id)
                }
                if (result.status == Result.ResultStatus.SUCCESS) {
                    flowOf(PagingData.from(result.data ?: emptyList()))
                } else {
                    flowOf(PagingData.empty<Any>())
                }
            }
        }
    }

    /**
     * One home row: the section, the height chosen in loadSections, and its item flow.
     */
    data class SectionData(
        val section: Section,
        val height: Int,
        val items: Flow<PagingData<out Any>>,
    )

    companion object {
        /**
         * The static form LoadSectionsContinuation resumes through: called afresh it loads the
         * sections; called on a resumption (the continuation's label marked) the load has ended
         * and its result is handed back.
         */
        @JvmStatic
        fun loadSections(viewModel: HomeViewModel, continuation: Continuation<Any?>): Any? {
            // A negative labelBits marks a resumption, so the stored result is returned without
            // starting a new load.
            if (continuation is LoadSectionsContinuation && continuation.labelBits < 0) return continuation.result
            val load: suspend () -> Unit = { viewModel.loadSections() }
            // Runs the load in the caller's continuation. The return is either the suspension
            // marker or the finished result.
            return load.startCoroutineUninterceptedOrReturn(continuation)
        }
    }
}
