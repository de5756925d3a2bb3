/*
 * Loads one series' seasons; a false status and null data both give an empty list,
 * indistinguishable from no seasons.
 */
package app.repository

import com.welbera.dataprovider.models.Season

class SeasonsLoader(
    private val repository: RemoteRepository,
    private val seriesId: Int,
) {
    suspend fun load(): List<Season> {
        val response = repository.api.seasons(seriesId)
        return if (response.status) {
            response.data ?: emptyList()
        } else {
            emptyList()
        }
    }
}
