package app.dispatch

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.coroutines.AppSettings
import app.repository.ContentSource
import app.repository.FavoriteLocalSource
import app.repository.SourcePair
import app.repository.getSeriesStatus
import app.update.BaseViewModel
import com.welbera.dataprovider.models.Episode
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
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
) : BaseViewModel() {

    override val isRetained: Boolean
        get() = true

    /**
     * -1 stands for no series selected yet.
     */
    override val seriesId: Int
        get() = episodesState.value?.seriesId ?: -1

    override fun reload() {
        // Reassigning the current value does not re-emit on a StateFlow, since equal values are
        // skipped.
        episodesState.value?.let { saveArgs(it) }
    }

    /**
     * Restored from saved state, so the last selection survives process death; null until saveArgs
     * runs.
     */
    private val episodesState = MutableStateFlow<SeriesAndSeason?>(savedStateHandle["seriesAndSeason"])

    var initialSeriesId: Int

    /**
     * Each read of this getter builds a new chain and a new StateFlow, so callers should keep one
     * reference.
     */
    val data: StateFlow<List<Episode>>
        get() = episodesState
            .filterNotNull()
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
}
