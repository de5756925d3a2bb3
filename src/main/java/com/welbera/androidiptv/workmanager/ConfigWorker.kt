/*
 * Refreshes the app configuration as a WorkManager job. It asks the repository for a new
 * configuration and turns the outcome into a work result. Bugsnag breadcrumbs mark the start and
 * then one of three endings: success, a null result or a thrown error.
 */
package com.welbera.androidiptv.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.repository.AppRepository
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag

class ConfigWorker(
    context: Context,
    workerParameters: WorkerParameters,
    val repository: AppRepository
) : CoroutineWorker(context.applicationContext, workerParameters) {

    override suspend fun doWork(): Result {
        return try {
            Bugsnag.leaveBreadcrumb("Updating Configuration")
            val config = repository.configUpdate()

            // A null configuration counts as failure, and WorkManager does not retry work that
            // returns failure().
            if (config != null) {
                Bugsnag.leaveBreadcrumb("Configuration Updated Successfully")
                Result.success()
            } else {
                Bugsnag.leaveBreadcrumb("Configuration couldn't be updated")
                Result.failure()
            }
        } catch (e: Exception) {
            // Any exception from the update also ends in failure instead of propagating, after it
            // is attached to an error-typed breadcrumb.
            e.printStackTrace()
            Bugsnag.leaveBreadcrumb("Configuration update error", mapOf(
                "error" to e
            ), BreadcrumbType.ERROR)
            Result.failure()
        }
    }
}
