/*
 * Exchanges watch progress with the server: queries movie and series statuses with the stored sync
 * time (0L if unset), uploads both in one WatchStatusData, and writes the returned statuses back
 * into the same two DAOs.
 */
package app.repository

import app.state2.logTagged
import com.welbera.api.syncHistory
import com.welbera.dataprovider.models.WatchStatusData

/**
 * Job to sync watch status of all the Videos with the server
 */
class SyncWatchStatusJob(
    private val repository: RemoteRepository
) {
    suspend fun sync(): Boolean {
        val lastSync = repository.settings.store.get("watching_sync_time").get<Long>() ?: 0L
        // Returns false before any work when no user id is set.
        val userId = repository.settings.userId ?: return false
        val movieStatus = repository.secondaryDao.getUpdatedAfter(lastSync)
        val seriesStatus = repository.tertiaryDao.findStatusesBySeries(lastSync)
        val data = WatchStatusData(
            movies = movieStatus,
            series = seriesStatus
        )
        logTagged("SyncWatchStatus: $data")
        val response = repository.userApi.syncHistory(
            watchStatus = data,
            userId = userId,
            lastUpdate = lastSync
        )
        logTagged("SyncWatchStatus: $response")

        if (response.status) {
            // A true status with null data still returns false, so success needs both.
            val status = response.data ?: return false
            repository.secondaryDao.insertAll(status.movies)
            repository.tertiaryDao.insertAll(status.series)
        }

        return response.status
    }
}
