/*
 * Runs a foreground Android service that schedules, starts and stops stream recordings and keeps
 * each one's status in a database. Intents choose the work in onStartCommand. Scheduling inserts a
 * row and sets an exact alarm whose PendingIntent sends ACTION_RECORD back to this service. That
 * action marks the row running and hands it to a recorder built by reflection. The recorder
 * reports each outcome through the listener, which updates or deletes the row and stops the
 * service once no recordings remain. Database and alarm work runs on one IO coroutine scope.
 */
package com.welbera.recording

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.welbera.recording.db.RecDatabase
import com.welbera.recording.db.Recording
import com.welbera.recording.db.RecordingDao

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import java.io.File

class RecordingService : Service() {

    companion object {
        /**
         * Serves as both the notification channel id and the channel's visible name.
         */
        const val CHANNEL_ID = "recording"
        /**
         * Used as the stop-all PendingIntent request code and for reposting in createNotification,
         * while startForegroundService posts under id 1.
         */
        const val NOTIFICATION_ID = 100

        /**
         * Each action string selects one branch of onStartCommand.
         */
        const val ACTION_SCHEDULE = "com.welbera.recording.ACTION_SCHEDULE"
        const val ACTION_RECORD = "com.welbera.recording.ACTION_RECORD"
        const val ACTION_STOP = "com.welbera.recording.ACTION_STOP"
        const val ACTION_STOP_ALL = "com.welbera.recording.ACTION_STOP_ALL"

        /** Builds the service's recorder from the implementation class named in resources. */
        @JvmStatic
        fun createRecorder(service: RecordingService): StreamRecorder =
            Class.forName(service.getString(R.string.recording_class)).newInstance() as StreamRecorder

        /** The recorder finished a recording: the service's finish listener records the outcome. */
        @JvmStatic
        fun handleExecutionFinished(service: RecordingService, executionId: Long, status: Boolean) {
            // Calls the same lambda that onCreate installs as the recorder's finish listener, so
            // status true marks the row completed and false removes its file and row.
            service.listener(executionId, status)
        }
    }

    private val TAG = "RecordingService"

    /**
     * Cancelled in onDestroy, which also cancels any database work still pending.
     */
    private val serviceScope = CoroutineScope(Dispatchers.IO)

    // The recorder implementation class is named in resources and created by reflection
    private val recorder: StreamRecorder by lazy {
        Class.forName(getString(R.string.recording_class)).newInstance() as StreamRecorder
    }

    /**
     * Makes sure startForeground runs only once in this instance's life, however many commands
     * arrive.
     */
    private var isForeground = false
    private val recordingDao by lazy { RecDatabase.getDatabase(this).recordingDao() }

    /**
     * Hands bound clients the service instance so they can call schedule directly.
     */
    inner class RecordingBinder : Binder() {
        val service: RecordingService = this@RecordingService
    }

    override fun onBind(intent: Intent?): IBinder = RecordingBinder()

    override fun onCreate() {
        super.onCreate()
        // Must be set before any recording starts, or finish reports would not reach the listener.
        recorder.onFinishListener = listener
    }

    override fun onDestroy() {
        serviceScope.cancel()
        super.onDestroy()
    }

    /**
     * A null intent, as on a sticky restart, skips every action and only ensures foreground state.
     * START_STICKY is returned on every path.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.apply {
            when(action) {
                ACTION_RECORD -> {
                    // A missing id arrives as -1.
                    startRecording(getIntExtra("id",-1))
                }
                ACTION_SCHEDULE -> {
                    val id = getIntExtra("id", -1)
                    val title = getStringExtra("title")
                    val url = getStringExtra("url")
                    val path = getStringExtra("path")
                    // A missing duration defaults to 0 and is rejected below, as is a missing
                    // start time.
                    val duration = getLongExtra("duration", 0)
                    val startTime = getLongExtra("start", 0)
                    // Every field must be present and positive, and url must be a valid url;
                    // bad input throws and ends the service rather than storing a broken row.
                    if(id <= 0 || title.isNullOrBlank() || url.isNullOrBlank() || !url.isValidUrl() || path.isNullOrBlank() || duration <= 0 || startTime <= 0) {
                        throw IllegalArgumentException("Illegal Arguments Provided. Arguments provided are: id=${id},title=${title},url=${url},path=${path},duration=${duration},startTime=${startTime}")
                    }
                    // The check above rejects a missing url, so this assertion always holds
                    // here.
                    schedule(Recording(id, title, url!!, path, duration, startTime))
                }
                ACTION_STOP -> {
                    stopRecording(getIntExtra("id",-1), getBooleanExtra("delete", false))
                }
                ACTION_STOP_ALL -> {
                    recorder.stopAll()
                    // The ids are read from the recorder inside the coroutine, after stopAll has
                    // run, and all of them get the status canceled.
                    serviceScope.launch(Dispatchers.IO) {
                        recordingDao.updateStatus(*recorder.getAllRecordings().toLongArray(), status = "canceled")
                    }
                    // API 24 and later take the removal flag. Older versions take the boolean
                    // form, where true also removes the notification.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        stopForeground(STOP_FOREGROUND_REMOVE)
                    } else {
                        stopForeground(true)
                    }
                    stopSelf()
                }
            }
        }
        // Runs after every action, so the first command of any kind puts the service in the
        // foreground.
        if(!isForeground) {
            isForeground = true
            startForegroundService()
        }
        return START_STICKY
    }

    fun schedule(recording: Recording) {
        serviceScope.launch(Dispatchers.IO) {
            // The id returned by insert, narrowed to Int, keys both the alarm and the status
            // update. The row becomes scheduled only after the alarm is set.
            val id = recordingDao.insert(recording)
            val alarm = getSystemService(ALARM_SERVICE) as AlarmManager
            alarm.setExact(id.toInt(), recording.startTime)
            recordingDao.updateStatus(id.toInt(), "scheduled")
        }
    }

    private fun AlarmManager.setExact(id: Int, time: Long) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Lets the alarm fire in Doze. With RTC_WAKEUP, time is wall-clock epoch milliseconds.
            setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, getPendingIntent(id))
        }
        else {
            setExact(AlarmManager.RTC_WAKEUP, time, getPendingIntent(id))
        }
    }

    /**
     * Using the recording id as the request code keeps one PendingIntent per recording. That lets
     * stopRecording rebuild an equal one and cancel its alarm, because extras don't affect
     * equality. FLAG_UPDATE_CURRENT replaces the extras of an existing one.
     */
    private fun getPendingIntent(id: Int): PendingIntent {
        val intent = Intent(this, RecordingService::class.java).apply {
            action = ACTION_RECORD
            putExtra("id", id)
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the alarm must start the service as a foreground service.
            PendingIntent.getForegroundService(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        } else {
            PendingIntent.getService(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    private fun startForegroundService() {
        startForeground(1, createNotification())
    }

    private fun startRecording(id: Int) {
        serviceScope.launch(Dispatchers.IO) {
            // The status is set to running before the row is loaded and given to the recorder.
            recordingDao.updateStatus(id, "running")
            val recording = recordingDao.get(id)
            recorder.startRecording(recording)
        }
    }

    private fun stopRecording(id: Int, delete: Boolean = false) {
        Log.d(TAG, "stopRecording: id $id delete $delete ")
        (getSystemService(ALARM_SERVICE) as AlarmManager).cancel(getPendingIntent(id))
        // Passes the inverse of delete as the recorder's second argument.
        recorder.stop(id.toLong(), !delete)
        // When the recorder holds no recordings, the service leaves the foreground and stops
        // itself. The row deletion below is still launched.
        if (recorder.getAllRecordings().isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_REMOVE)
            } else {
                stopForeground(true)
            }
            stopSelf()
        }
        if(delete) {
            serviceScope.launch { recordingDao.delete(id) }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel(): String {
        // Low importance, so the notification shows without sound.
        val channel = NotificationChannel(
            CHANNEL_ID
            ,
            CHANNEL_ID,
            NotificationManager.IMPORTANCE_LOW
        )
        channel.lightColor = Color.BLUE
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            channel
        )
        return CHANNEL_ID
    }

    private val listener: (Long, Boolean) -> Unit = { exceutionId: Long, status: Boolean ->
        serviceScope.launch(Dispatchers.IO) {
            // The execution id is narrowed to Int to look up the row.
            val recording = recordingDao.get(exceutionId.toInt())
            if(status) {
                recordingDao.updateStatus(recording.id, "completed")
            } else {
                // On failure the partial file at the recording's path is deleted along with its
                // row.
                File(recording.path).delete()
                recordingDao.delete(recording)
            }
        }.invokeOnCompletion {
            // Runs whether the coroutine completed, failed or was cancelled. It prints any
            // throwable, then stops the service if the recorder is idle.
            it?.printStackTrace()
            if(recorder.getAllRecordings().isEmpty()) {
                stopForeground(true)
                stopSelf()
            }
        }
    }

    private fun createNotification(shouldUpdate: Boolean = false): Notification {
        // From API 26 a channel must exist before a notification is built. Creating it again with
        // the same id just updates it.
        val channelId = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel()
        } else CHANNEL_ID

        val intent = Intent(
            this,
            RecordingService::class.java
        ).apply {
            action = ACTION_STOP_ALL
        }
        // Tapping STOP ALL sends ACTION_STOP_ALL back to this service.
        val pendingIntent = PendingIntent.getService(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_MUTABLE)
        val notification: Notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_record)
            .addAction(
                NotificationCompat.Action.Builder(
                    R.drawable.ic_cancel, "STOP ALL",
                    pendingIntent
                ).build()
            )
            .setContentTitle("Recording ${recorder.getAllRecordings().size} Stream(s)")
            .setAutoCancel(true)
            .build()
        // When shouldUpdate is true, the notification is reposted under NOTIFICATION_ID as well as
        // returned.
        if (shouldUpdate) {
            val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mNotificationManager.notify(NOTIFICATION_ID, notification)
        }
        return notification
    }

}
