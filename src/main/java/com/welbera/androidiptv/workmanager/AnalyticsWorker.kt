/*
 * A WorkManager worker whose doWork reports success straight away without calling anything, so
 * every run it is given ends as succeeded.
 */
package com.welbera.androidiptv.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.repository.AppRepository
import com.welbera.recording.RecordingRepository

class AnalyticsWorker(
    context: Context,
    workerParameters: WorkerParameters,
    repository: AppRepository,
    recRepository: RecordingRepository
) : CoroutineWorker(context.applicationContext, workerParameters) {

    override suspend fun doWork(): Result {
        return Result.success()
    }
}
