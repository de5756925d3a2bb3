/*
 * Saves a watch position and note for one movie by building a MovieStatus stamped with the current
 * time and inserting it into the repository's primary store, returning the insert result.
 */
package app.repository

import com.welbera.dataprovider.models.MovieStatus
import java.util.Date

internal class MovieStatusUpdateContinuation(
    private val repository: WatchStatusRepository,
    private val movieId: Int,
    private val timestamp: Long,
    private val note: String
) {
    suspend operator fun invoke(): Any? {
        val status = MovieStatus(movieId).also {
            it.position = timestamp
            it.status = note
            it.updatedAt = Date()
        }
        return repository.primary.insert(status)
    }
}
