/*
 * Runs one deferred release or notification chosen by kind. The cases are decoder disable,
 * releasing an AudioTrack, track-change events, applying a seek index to a progressive source,
 * video codec errors and running a task of a serial queue. The AudioTrack path shares
 * AudioOutput's pending-release count, lock and executor. The last pending release shuts that
 * executor down.
 */
package app.dispatch2

import android.media.AudioTrack
import app.dispatch3.EventSource
import app.dispatch3.PlayerTrack
import common.ConditionSignal
import extract.SeekIndex
import player.DecoderStats
import source.ProgressiveSource
import tasks.TaskRunner
import video.VideoEvents

class ReleaseRunnable(val target: Object, val kind: Int, val payload: Any) : Runnable {

    private fun releaseTrack() {
        val audioTrack = (target as AudioTrack)
        val conditionVariable = (payload as ConditionSignal)
        try {
            audioTrack.flush()
            audioTrack.release()
        } finally {
            conditionVariable.open()
            synchronized(AudioOutput.releaseLock) {
                AudioOutput.pendingReleaseCount--
                if (AudioOutput.pendingReleaseCount == 0) {
                    AudioOutput.releaseExecutor.shutdown()
                    AudioOutput.releaseExecutor = null
                }
            }
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                val viewModel = target as AudioEventListener.ConfigViewModel
                val counters = payload as DecoderStats
                // Entering and leaving the counters' monitor makes writes done under that lock on
                // other threads visible before the listener reads the counters.
                synchronized(counters) {}
                viewModel.listener.onDisabled(counters)
            }
            1 -> releaseTrack()
            2 -> {
                val host = (target as EventSource).host
                val track = payload as PlayerTrack
                for (listener in host.listeners) {
                    listener.onTrackChanged(host.instance, track)
                }
            }
            3 -> {
                val source = target as ProgressiveSource
                val seekIndex = payload as SeekIndex
                // -9223372036854775807L marks an unset duration
                source.seekMap = if (source.metadataHeaders == null) seekIndex else SeekIndex.Unseekable(-9223372036854775807L)
                source.durationUs = seekIndex.getDurationUs()
                // The source counts as live only when its length is unknown and the index reports
                // no duration.
                source.live = !source.lengthKnown
                        && seekIndex.getDurationUs() == -9223372036854775807L
                source.dataType =
                    if (source.live) 7 else 1
                source.listener.onSourceInfoRefreshed(
                    source.durationUs,
                    seekIndex.isSeekable(),
                    source.live
                )
                // Preparation is finished only while the source is not yet prepared.
                if (!source.prepared) {
                    source.maybeFinishPrepare()
                }
            }
            4 -> with ((target as VideoEvents.Dispatcher).listener.outer) {
                analytics.onVideoCodecError((payload as Exception))
            }
            else -> {
                val task = payload as Runnable
                ((target as TaskRunner.SerialQueue)).apply {
                    try {
                        task.run()
                    } finally {
                        // scheduleNext runs in finally, so the queue moves on even when the task
                        // throws.
                        scheduleNext()
                    }
                }
            }
        }
    }
}
