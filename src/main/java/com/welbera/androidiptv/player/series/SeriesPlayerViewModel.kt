/*
 * Tracks which episode of a series is playing and records viewing progress for it. setEpisodes
 * replaces the list and index in episodesState, and currentEpisode picks the entry that status
 * writes use. fetchSeriesInfo loads the series details once and caches them. Writes run on
 * Dispatchers.IO in viewModelScope, and handler receives any exception they throw.
 */
package com.welbera.androidiptv.player.series

import androidx.lifecycle.viewModelScope
import app.player2.BaseViewModel
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.SeriesInfo
import app.coroutines.AppSettings
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.repository.ContentSource
import app.repository.RemoteRepository
import app.repository.getSeriesInfo
import app.repository.updateStatus
import app.repository.save
import com.welbera.dataprovider.models.History
import repository.WatchStatusRepository

class SeriesPlayerViewModel(
    settings: AppSettings,
    val repository: WatchStatusRepository,
    private val remoteDataSource: RemoteRepository,
    contentSource: ContentSource,
    val handler: CoroutineExceptionHandler
) : BaseViewModel(settings, contentSource) {
    @JvmField
    val episodesState = MutableStateFlow(SeriesPlayerData(0, emptyArray()))
    private val seriesInfoState = MutableStateFlow<SeriesInfo?>(null)

    /**
     * setEpisodes must first be given a non-empty array, because the initial list is empty and
     * first() throws NoSuchElementException on it. The series looked up is the first episode's,
     * not the current one's, and once cached the value is returned even after setEpisodes changes
     * the list.
     */
    suspend fun fetchSeriesInfo(): SeriesInfo? {
        return seriesInfoState.value ?: episodesState.value.episodes.first().series.let {
            val info = remoteDataSource.getSeriesInfo(it)
            seriesInfoState.value = info
            info
        }
    }

    /** The series info of the episodes played, under the name its continuation calls. */
    suspend fun loadSeriesInfo() = fetchSeriesInfo()

    /** The account and server the episode's URL is built from. */
    @JvmField
    val session: AppSettings = settings

    /** Where the episode played next starts, in ms: the position held. */
    val startPosition: Long get() = position

    fun setStartPosition(position: Long) = updatePosition(position)

    fun saveHistory(history: History) {
        // Nothing is saved when media is null, and the call returns before the save finishes.
        viewModelScope.launch(Dispatchers.IO + handler) { media?.save(history) }
    }

    /** Saves the position reached and whether the episode is still being watched or was watched. */
    fun updateWatchProgress(position: Long, status: String) = updateSeriesStatus(position, status)

    fun setEpisodes(index: Int, episodes: Array<Episode>) {
        episodesState.value = SeriesPlayerData(index, episodes)
    }

    /**
     * The episode is read inside the coroutine, so a setEpisodes call made before it runs decides
     * which episode gets the status, and an index outside the array writes nothing.
     */
    fun updateSeriesStatus(timestamp: Long, note: String) {
        viewModelScope.launch(Dispatchers.IO + handler) {
            episodesState.value.currentEpisode?.let {
                repository.updateStatus(it.series, it.id, timestamp, note)
            }
        }
    }

    /**
     * equals and hashCode compare the array by content because MutableStateFlow drops a value
     * equal to its current one: setEpisodes(2, copy) with the same episodes at index 2 emits
     * nothing, while index 3 emits.
     */
    data class SeriesPlayerData(val index: Int, val episodes: Array<Episode>) {
        val currentEpisode: Episode? get() = episodes.getOrNull(index)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as SeriesPlayerData

            if (index != other.index) return false
            if (!episodes.contentEquals(other.episodes)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = index
            result = 31 * result + episodes.contentHashCode()
            return result
        }
    }
}
