/*
 * Syncs favourites with the remote repository on the IO dispatcher as a WorkManager job. Only a
 * successful sync stores the current time under the favs_sync_time key, so that stamp always marks
 * the last sync that succeeded.
 */
package com.welbera.androidiptv.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.coroutines.AppSettings
import app.repository.RemoteRepository
import app.state2.cacheWrite
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FavoriteWorker(
    context: Context,
    workerParameters: WorkerParameters,
    val remoteRepository: RemoteRepository,
    val settings: AppSettings
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            val result = remoteRepository.syncFavorites()
            if (result) {
                // The stamp is in epoch milliseconds, and a failed run leaves the previous stamp
                // unchanged.
                settings.store["favs_sync_time"].cacheWrite(System.currentTimeMillis())
                Result.success()
            } else {
                Result.failure()
            }
        }
    }
}
