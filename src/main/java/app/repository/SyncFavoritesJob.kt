/*
 * Sends locally stored favorites to the server and saves what it returns, reporting the response
 * status.
 */
package app.repository

import com.welbera.api.syncFavoriteStreams

class SyncFavoritesJob(
    private val repository: RemoteRepository
) {
    suspend fun sync(): Boolean {
        // A missing sync time becomes 0L.
        val lastSync = repository.settings.store.get("favs_sync_time").get<Long>() ?: 0L
        // With no user id, nothing is sent and false is returned.
        val userId = repository.settings.userId ?: return false
        val data = repository.mainDao.getFavoritesByCategory(lastSync)
        val response = repository.userApi.syncFavoriteStreams(
            favorites = data,
            userId = userId,
            lastUpdate = lastSync
        )
        if (response.status) {
            response.data?.let{
                repository.mainDao.insertAll(it)
            }
        }

        return response.status
    }
}
