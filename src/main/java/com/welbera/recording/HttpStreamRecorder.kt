package com.welbera.recording

import com.welbera.recording.db.Recording
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible

/**
 * The recorder RecordingService loads by the name in R.string.recording_class: it copies a live
 * stream's bytes into the recording's file until the recording's duration (seconds) has passed or
 * the stream ends, which completes the recording, or until it is stopped.
 */
class HttpStreamRecorder : StreamRecorder() {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val jobs = ConcurrentHashMap<Long, Job>()

    /** Whether a stopped recording is kept as completed, by id. */
    private val keepOnStop = ConcurrentHashMap<Long, Boolean>()

    override suspend fun record(recording: Recording): Long? {
        val id = recording.id.toLong()
        val job = scope.launch(start = CoroutineStart.LAZY) {
            var completed = false
            try {
                copy(recording)
                completed = true
            } catch (e: IOException) {
                completed = false
            } finally {
                jobs.remove(id)
                isRecording = jobs.isNotEmpty()
                val stopped = keepOnStop.remove(id)
                // A recording ended by stopAll is left to the service, which marks it canceled.
                if (stopped != null || completed || isActive) onFinishListener?.invoke(id, stopped ?: completed)
            }
        }
        jobs[id] = job
        isRecording = true
        job.start()
        return id
    }

    private suspend fun copy(recording: Recording) = runInterruptible {
        val end = System.currentTimeMillis() + recording.duration * 1000
        val connection = URL(recording.url).openConnection() as HttpURLConnection
        connection.connectTimeout = 10_000
        connection.readTimeout = 10_000
        try {
            if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode} for ${recording.url}")
            connection.inputStream.use { input ->
                File(recording.path).outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    while (System.currentTimeMillis() < end && !Thread.currentThread().isInterrupted) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                    }
                }
            }
        } finally {
            connection.disconnect()
        }
    }

    override fun stop(recording: Recording) = stop(recording.id.toLong(), false)

    override fun stop(recording: Long, shouldMarkCompleted: Boolean) {
        val job = jobs[recording] ?: return
        keepOnStop[recording] = shouldMarkCompleted
        job.cancel()
    }

    override fun stopAll() {
        jobs.values.forEach { it.cancel() }
    }

    override fun getAllRecordings(): List<Long> = jobs.keys().toList()
}
