package app.dispatch

import app.repository.Episodes
import app.repository.RemoteRepository

/** A season's episodes from the content server, with their stored watch status. */
class EpisodeSource(private val repository: RemoteRepository) {
    suspend fun getEpisodes(seriesId: Int, seasonId: Int) = Episodes(repository, seriesId, seasonId).execute()
}

/** The episodes' source of the view model: its content server. */
val EpisodeViewModel.episodeRepository: EpisodeSource
    get() = EpisodeSource(remoteRepository)
