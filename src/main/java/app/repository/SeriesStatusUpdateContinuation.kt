/*
 * Saves a watch position and note for one season of a series. It builds a SeriesStatus keyed by
 * seriesId and seasonNum, stamps it with the current time, inserts it into the repository's
 * secondary store, and returns the insert result.
 */
package app.repository

import com.welbera.dataprovider.models.SeriesStatus
import java.util.Date

internal class SeriesStatusUpdateContinuation(
    private val repository: WatchStatusRepository,
    private val seriesId: Int,
    private val seasonNum: Int,
    private val timestamp: Long,
    private val note: String
) {
    suspend operator fun invoke(): Any? {
        val status = SeriesStatus(seriesId, seasonNum).also {
            it.position = timestamp
            it.status = note
            it.updatedAt = Date()
        }
        return repository.secondary.insert(status)
    }
}
