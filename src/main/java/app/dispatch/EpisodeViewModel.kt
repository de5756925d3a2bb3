package app.dispatch

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.coroutines.AppSettings
import app.repository.ContentSource
import app.repository.FavoriteLocalSource
import app.repository.SourcePair
import app.repository.getSeriesStatus
import app.update.BaseViewModel
import app.details.DetailsViewModel
import app.repository.loadSeasons
import app.settings.MenuItem
import com.welbera.dataprovider.models.Season
import kotlinx.coroutines.launch
import com.welbera.dataprovider.models.Episode
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

class EpisodeViewModel(
    favorites: FavoriteLocalSource,
    pair: SourcePair,
    settings: AppSettings,
    source: ContentSource,
    handler: CoroutineExceptionHandler,
    private val savedStateHandle: SavedStateHandle
) : app.details.MovieEventType() {

    override val isRetained: Boolean
        get() = true

    /**
     * -1 stands for no series selected yet.
     */
    override val seriesId: Int
        get() = episodesState.value?.seriesId ?: initialSeriesId

    override fun reload() {
        // Reassigning the current value does not re-emit on a StateFlow, since equal values are
        // skipped, so the reload counter is bumped to load the episodes again.
        episodesState.value?.let {
            saveArgs(it)
            reloadTrigger.value = reloadTrigger.value + 1
        }
    }

    /**
     * Restored from saved state, so the last selection survives process death; null until saveArgs
     * runs.
     */
    val episodesState = MutableStateFlow<SeriesAndSeason?>(savedStateHandle["seriesAndSeason"])

    private val reloadTrigger = MutableStateFlow(0)

    var initialSeriesId: Int

    /**
     * Each read of this getter builds a new chain and a new StateFlow, so callers should keep one
     * reference.
     */
    val data: StateFlow<List<Episode>>
        get() = combine(episodesState.filterNotNull(), reloadTrigger) { args, _ -> args }
            .debounce(500L)
            .onEach { loading.value = true }
            .mapLatest { (seriesId, seasonId) ->
                episodeRepository.getEpisodes(seriesId, seasonId).apply {
                    // Saved positions and statuses are copied onto the loaded episodes before they
                    // are emitted.
                    forEach { episode ->
                        watchStatusRepository.getSeriesStatus(episode.id)?.let {
                            episode.position = it.position
                            episode.status = it.status
                        }
                    }
                }
            }
            .onEach { loading.value = false }
            .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    init {
        val category: Int? = savedStateHandle["category"]
        val series: Int? = savedStateHandle["series"]
        initialSeriesId = series ?: -1
    }

    fun saveArgs(args: SeriesAndSeason) {
        // The flow is updated first and then saved, so restore after process death sees the same
        // args.
        episodesState.value = args
        savedStateHandle["seriesAndSeason"] = args
    }

    /** The screen's saved state: the series, season and category shown. */
    val savedState: SavedStateHandle get() = savedStateHandle

    /** The episodes of the season shown (with their watch status). */
    fun getEpisodes(): StateFlow<List<Episode>> = data

    /** The row of the season [selection] names: the series' season of that number, if the server has it. */
    suspend fun loadSeasonRow(selection: SeriesAndSeason): Season? =
        remoteRepository.loadSeasons(selection.seriesId).firstOrNull { it.id == selection.seasonId }

    /** Shows the series' seasons in the screen's menu ([type] 5: the seasons), in season order. */
    fun loadCategories(type: Int, seriesId: Int) {
        viewModelScope.launch(dispatcherProvider) {
            menus.value = remoteRepository.loadSeasons(seriesId).sortedBy { it.number }.map { MenuItem(it.id, it.title, it.icon) }
        }
    }
}
