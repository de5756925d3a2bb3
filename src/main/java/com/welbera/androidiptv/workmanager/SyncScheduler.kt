package com.welbera.androidiptv.workmanager

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

/**
 * Puts the workers of this package in WorkManager's queue, as unique work that waits for a
 * network. WorkManager keeps a worker's class name and has the app's worker factory (h0.a_2,
 * keyed by those names) build it when the work runs.
 */
object SyncScheduler {

    /** After a login: the guide, the favourites and watch status, and the external players. */
    fun afterLogin(context: Context) {
        syncEpg(context, null)
        enqueue(context, FavoriteWorker::class.java, Data.EMPTY, ExistingWorkPolicy.KEEP)
        enqueue(context, WatchStatusWorker::class.java, Data.EMPTY, ExistingWorkPolicy.KEEP)
        enqueue(context, ExternalPlayerWorker::class.java, Data.EMPTY, ExistingWorkPolicy.KEEP)
    }

    /** When the configuration is to be fetched again. */
    fun onConfig(context: Context) {
        enqueue(context, ConfigWorker::class.java, Data.EMPTY, ExistingWorkPolicy.REPLACE)
    }

    /**
     * The guide sync; a newEpgSource (even empty) is synced instead of the stored custom source.
     * A sync already queued or running is replaced, or kept with [policy] KEEP.
     */
    fun syncEpg(context: Context, newEpgSource: String?, policy: ExistingWorkPolicy = ExistingWorkPolicy.REPLACE) {
        val input = Data.Builder()
        if (newEpgSource != null) input.putString("NEW_EPG_SOURCE", newEpgSource)
        enqueue(context, SyncWorker::class.java, input.build(), policy)
    }

    private fun enqueue(context: Context, worker: Class<out ListenableWorker>, input: Data, policy: ExistingWorkPolicy) {
        val request = OneTimeWorkRequest.Builder(worker)
            .setInputData(input)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork(worker.name, policy, request)
    }
}
