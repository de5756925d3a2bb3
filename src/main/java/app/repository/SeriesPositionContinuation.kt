package app.repository

/**
 * Looks up the saved watch status of one episode, by the episode's id.
 */
internal class SeriesPositionContinuation(
    private val repository: WatchStatusRepository,
    private val episodeId: Int
) {
    suspend operator fun invoke() =
        repository.secondary.findStatus(episodeId)
}
