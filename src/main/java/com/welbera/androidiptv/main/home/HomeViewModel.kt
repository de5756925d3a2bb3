package com.welbera.androidiptv.main.home

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.update.BaseViewModel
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
import app.repository.ChannelRepository
import app.repository.FavoriteLocalSource
import app.repository.MovieRepository
import app.repository.RemoteRepository
import app.repository.SeriesRepository
import app.repository.SourcePair
import state.Result

class HomeViewModel(
    private val liveRepository: AppRepository,
    remoteRepository: RemoteRepository,
    private val movieRepository: MovieRepository,
    favoriteSource: FavoriteLocalSource,
    private val seriesRepository: SeriesRepository,
    private val channelRepository: ChannelRepository,
    sourcePair: SourcePair,
    handler: CoroutineExceptionHandler
) : BaseViewModel() {

    var currentChannel: Channel? = null

    val movieResults = ObservableState<MovieResult>()
    val channelResults = ObservableState<ChannelResult>()
    val seriesResults = ObservableState<SeriesResult>()

    val appItems = ObservableState<AppItem>()
    val appItemsById = HashMap<Int, AppItem>()

    val appThemesById = HashMap<Int, AppTheme>()

    val sectionState: MutableStateFlow<List<SectionData>> = MutableStateFlow(emptyList())

    init {
        viewModelScope.launch {
            loadSections()
        }
    }

    private suspend fun loadSections() {
        val result = withContext(Dispatchers.IO) {
            liveRepository.sections()
        }
        // On a failed or null result the state stays at the empty list it started with, so the
        // screen shows no sections rather than an error.
        if (result.status == Result.ResultStatus.SUCCESS) {
            val data = result.data ?: return
            val list = mutableListOf<SectionData>()

            // Height -1 marks the recent and category sections, every other predefined value gets
            // 0; the value is only carried in SectionData for the consumer.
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
                // Only sections whose enabled flag is exactly 1 are shown; any other value skips
                // the section without loading its items.
                if (section.enabled == 1) {
                    list.add(
                        SectionData(
                            section,
                            height,
                            loadSectionItems(section)
                        )
                    )
                }
                // The published list is copied on every pass so each collector sees a new list
                // instance; sections therefore appear one at a time as their item flows are built,
                // and a disabled section still republishes the unchanged list.
                sectionState.value = ArrayList(list)
            }
        }
    }

    /**
     * Paged sources are cached in viewModelScope so a re-collected flow reuses loaded pages
     * instead of querying again; the recent lists and the fallback are loaded once into a single
     * static page.
     */
    private suspend fun loadSectionItems(section: Section): Flow<PagingData<out Any>> {
        return when (section.predefined) {
            // The second argument is true only when the password setting is blank.
            Section.Predefined.LIVE_CATEGORY -> channelRepository.channels(
                section.reference,
                settings.password.isBlank()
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
                val result = withContext(backgroundContext) {
                    liveRepository.sectionItems(section.type)
                }
                if (result.status == Result.ResultStatus.SUCCESS) {
                    flowOf(PagingData.from(result.data ?: emptyList()))
                } else {
                    // A failed lookup yields an empty page rather than dropping the section, so it
                    // keeps its place in the list.
                    flowOf(PagingData.empty<Any>())
                }
            }
        }
    }

    /**
     * Items is typed out Any because one list mixes channels, movies, series and other section
     * items.
     */
    data class SectionData(
        val section: Section,
        val height: Int,
        val items: Flow<PagingData<out Any>>,
    )
}
