/*
 * Runs a WorkManager job that syncs watch status through the repository on the IO dispatcher and,
 * only if that sync reports success, stores the current time in settings.
 */
package com.welbera.androidiptv.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.coroutines.AppSettings
import app.repository.RemoteRepository
import app.state2.cacheWrite
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WatchStatusWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val remoteRepository: RemoteRepository,
    private val settings: AppSettings
) : CoroutineWorker(context, workerParameters) {

    /**
     * Moves the repository call and settings write off the caller's thread onto the IO dispatcher.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val success = remoteRepository.syncWatchStatus()

        if (success) {
            // Remember when the watch status was last synced
            val startedAt = System.currentTimeMillis()
            // Reached only after a successful sync.
            settings.store["watching_sync_time"].cacheWrite(startedAt)

            Result.success()
        } else {
            // Failure tells WorkManager not to retry this run.
            Result.failure()
        }
    }

}
