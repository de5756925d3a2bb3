/*
 * Syncs external players through the repository as a background WorkManager job, turning the
 * sync's boolean result into success or failure.
 */
package com.welbera.androidiptv.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.repository.AppRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExternalPlayerWorker(
    context: Context,
    workerParameters: WorkerParameters,
    val appRepository: AppRepository
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        // Runs the sync on the IO dispatcher, which is meant for blocking calls.
        return withContext(Dispatchers.IO) {
            val result = appRepository.syncExternalPlayers()
            if (result) {
                Result.success()
            } else {
                Result.failure()
            }
        }
    }
}
