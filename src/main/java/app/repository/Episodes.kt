/*
 * Loads a season's episodes on the IO dispatcher, then tags each with its series id and any saved
 * watch status and position.
 */
package app.repository

import com.welbera.dataprovider.models.Episode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Episodes(
    private val repository: RemoteRepository,
    private val seriesId: Int,
    private val seasonId: Int
) {

    suspend fun execute(): List<Episode> {
        val result = withContext(Dispatchers.IO) {
            repository.api.episodes(seriesId, seasonId)
        }

        // A failed response yields an empty list even if data is present.
        if (!result.status) return emptyList()

        return result.data?.onEach {
            it.series = seriesId
            val watchStatus = repository.tertiaryDao.findStatus(it.id)
            if (watchStatus != null) {
                it.status = watchStatus.status
                it.position = watchStatus.position
            }
        } ?: emptyList()
    }
}
