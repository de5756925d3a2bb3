/*
 * Delivers one deferred listener event chosen by kind, casting target and payload for that branch.
 * The events are codec errors, video ids, DRM key removal, frame sizes, task-executed callbacks
 * and scrolling the program list to the selected program.
 */
package app.dispatch2

import android.util.Pair
import androidx.recyclerview.widget.RecyclerView
import app.dispatch3.EventSource
import app.program.ProgramFragment
import com.welbera.dataprovider.models.Program
import drm.SessionEventListener
import media.FrameSize
import player.SourceList
import source.MediaInput
import video.VideoEvents
import work.TaskProcessor
import workspec.TaskId

class ListenerRunnable(val target: Any, val kind: Int, val payload: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as AudioEventListener.ConfigViewModel).listener.onCodecError((payload as Exception))
            1 -> {
                val host = (target as EventSource).host
                val videoName = payload as String
                for (listener in host.listeners) {
                    listener.onVideoId(host.instance, videoName)
                }
            }
            2 -> (payload as SessionEventListener).onKeysRemoved(
                (target as SessionEventListener.EventDispatcher).windowIndex,
                (target as SessionEventListener.EventDispatcher).periodId
            )
            // Event 25 carries a MultiCallback of kind 9, whose send calls onVideoSizeChanged with
            // this FrameSize.
            3 -> (target as VideoEvents.Dispatcher).listener.outer.listeners.sendEvent(25,
                MultiCallback(9, payload as FrameSize))
            4 -> {
                val processor = target as TaskProcessor
                val taskId = payload as TaskId
                // Each callback is told the task ran, with false as the second argument. The loop
                // holds processor.lock, so it is serialized with any other code that locks it.
                synchronized(processor.lock) {
                    for (callback in processor.listeners) {
                        callback.onExecuted(taskId, false)
                    }
                }
            }
            5 -> {
                with (target as ProgramFragment) {
                    // indexOfFirst gives -1 when no program matches or the list is empty, and that
                    // -1 is passed on unchanged. With no selected program, the ids are compared
                    // against null.
                    val index = (payload as List<Program>).indexOfFirst { it.id == selectedProgram?.id }
                    (binding.root as RecyclerView).j0(index)
                }
            }
            else -> {
                // The pair holds the window index first and the period key second.
                val pair = (payload as Pair<Object, Object>)
                (target as SourceList.ForwardingListener).outer.eventListener.onKeysRemoved(pair.first as Int, pair.second as MediaInput.PeriodKey)
            }
        }
    }
}
