package app.repository

/**
 * Looks up the saved watch status for one series by id.
 */
internal class SeriesPositionContinuation(
    private val repository: WatchStatusRepository,
    private val seriesId: Int
) {
    suspend operator fun invoke() =
        repository.secondary.findStatus(seriesId)
}
