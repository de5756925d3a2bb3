/*
 * Fetches one series' info and, when present, sets its favorite flag from a local database lookup
 * under the "series" category; otherwise returns null.
 */
package app.repository

import com.welbera.dataprovider.models.SeriesInfo

class SeriesInfoLoader(
    private val repository: RemoteRepository,
    private val seriesId: Int
) {
    suspend fun load(): SeriesInfo? {
        val response = repository.api.seriesInfo(
            id = seriesId
        )
        val data = response.data ?: return null
        data.setFavorite(repository.mainDao.findFavorite("series", seriesId))
        return data
    }
}
