/*
 * Runs the guide sync as a foreground WorkManager job. It syncs the playlist, then the default
 * EPG, then an optional custom EPG source, and shows an ongoing notification whose count rises
 * each time syncPrograms calls back. The custom source comes from the NEW_EPG_SOURCE input, or
 * from the addEpg setting when that input is absent, and is skipped when empty. The epg_update
 * time is stored only when every step completes. Any exception is reported to Bugsnag and the run
 * fails.
 */
package com.welbera.androidiptv.workmanager

import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import app.coroutines.AppSettings
import app.notification.SyncChannelFactory
import app.dialog.NotificationChannelCompat
import app.repository.SyncRepository
import app.repository.syncPlaylist
import app.state2.cacheWrite
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import com.welbera.androidiptv.R
import java.io.PrintWriter
import java.io.StringWriter
import kotlinx.coroutines.coroutineScope

class SyncWorker(
    context: Context,
    workerParameters: WorkerParameters,
    val repository: SyncRepository,
    val settings: AppSettings
) : CoroutineWorker(context.applicationContext, workerParameters) {

    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val channelId = "sync-epg"

    init {
        // Shows the foreground notification with a count of zero as soon as the worker is
        // constructed, before doWork runs.
        setForegroundAsync(createForegroundInfo(0))
    }

    override suspend fun doWork(): Result {
        try {
            // The playlist first: the guide's programmes belong to its channels.
            coroutineScope { repository.syncPlaylist(this) }
            Bugsnag.leaveBreadcrumb("Syncing default EPG")
            // Each guide source keeps its own counter, so the shown count starts again from 1 when
            // the custom source begins.
            var defaultSynced = 0
            repository.syncPrograms("") {
                defaultSynced++
                setForegroundAsync(createForegroundInfo(defaultSynced))
            }

            // A value under this key that is not a String is treated as absent, so the addEpg
            // setting is used instead.
            var epg = inputData.keyValueMap.get("NEW_EPG_SOURCE") as? String

            if (epg == null) {
                epg = settings.addEpg
            }

            if (epg.isNotEmpty()) {
                Bugsnag.leaveBreadcrumb("Syncing custom EPG: $epg")
                var customSynced = 0
                repository.syncPrograms(epg) {
                    customSynced++
                    setForegroundAsync(createForegroundInfo(customSynced))
                }
            }

            settings.store["epg_update"].cacheWrite(System.currentTimeMillis())
            Bugsnag.leaveBreadcrumb("Syncing EPG successful")
            return Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            // Renders the stack trace to text so the breadcrumb metadata is readable. The
            // exception itself is also sent through notify.
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            e.printStackTrace(pw)
            pw.flush()
            val stackTrace = sw.toString()
            Bugsnag.leaveBreadcrumb("EPG sync failed", mapOf(
                "error" to stackTrace
            ), BreadcrumbType.ERROR)
            Bugsnag.notify(e, null)
        }
        return Result.failure()
    }

    fun createForegroundInfo(progressCount: Int): ForegroundInfo {
        // Runs on every progress update, so the channel is created again each time, but creating
        // an existing channel id adds no duplicate. Channels only exist from Android O onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = SyncChannelFactory.create(channelId)
            NotificationChannelCompat.enableLights(channel)
            notificationManager.createNotificationChannel(channel)
        }
        val notification = NotificationCompat.Builder(applicationContext, channelId).apply {
            setContentTitle("Syncing EPG")
            setTicker("Syncing EPG")
            setContentText("Synced ${progressCount} items")
            setSmallIcon(R.drawable.ic_notification)
            setLocalOnly(true)
            setOngoing(true)
        }.build()

        // The fixed id 100 makes each call replace the same notification instead of adding a new
        // one. From Android Q onward the info also declares the data-sync foreground service type.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(100, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            ForegroundInfo(100, notification)
        }
    }
}
