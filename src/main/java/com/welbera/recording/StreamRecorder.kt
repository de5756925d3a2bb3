/*
 * Base for stream recorders. startRecording replaces any file at the recording's path with a new
 * empty one and then hands off to the subclass's record. Subclasses implement recording, stopping
 * one or all, and listing ids.
 */
package com.welbera.recording

import android.util.Log
import com.welbera.recording.db.Recording
import java.io.File

abstract class StreamRecorder {
    var onFinishListener: ((id: Long, completed: Boolean) -> Unit)? = null
    var isRecording = false

    suspend fun startRecording(recording: Recording): Long? {
        val cacheFile = File(recording.path).apply {
            if (exists())
                delete()
        }
        // If the file can't be created, the method returns -1 and record is never reached.
        if (cacheFile.createNewFile().not()) {
            return -1
        }

        Log.d("StreamRecorder", "startRecording: Starting Recording")
        return record(recording)
    }

    abstract suspend fun record(recording: Recording): Long?

    abstract fun stop(recording: Recording)

    abstract fun stop(recording: Long, shouldMarkCompleted: Boolean = false)

    abstract fun stopAll()

    abstract fun getAllRecordings(): List<Long>
}
