/*
 * Picks by kind an action combining target with argument: track and decoder notifications, font
 * delivery, stopping work, running a wrapped runnable, or queueing a runnable.
 */
package app.dispatch3

import android.graphics.Typeface
import androidx.room.A_2
import app.fonts.FontResources
import app.lifecycle.RunnableQueue
import app.media.core.DecoderStats
import app.player.EventListeners
import app.work.control.WorkController
import app.work.tokens.WorkToken

class PairedCallbackTask(val target: Any, val kind: Int, val argument: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val src = target as EventSource
                val trk = argument as TrackInfo
                with(src.state) { listeners.forEach { it.onTrackChanged(instance, trk) } }
            }

            1 -> (target as EventListeners.Dispatcher).listener.outer.analytics.onDisabled(argument as DecoderStats)
            2 -> (argument as Typeface).let { f -> (target as FontResources.FontCallback).onFontRetrieved(f) }
            3 -> (target as WorkController).launcher.stop(argument as WorkToken, 3)
            // The argument's a() runs after the runnable even when run() throws.
            4 -> (target as Runnable).let { r ->
                (argument as A_2).let { a2 ->
                    try { r.run() } finally { a2.a() }
                }
            }

            else -> (target as RunnableQueue).let { s ->
                val rq = argument as Runnable
                // A full queue throws instead of dropping the runnable; drain() runs after each
                // successful enqueue.
                if (!s.queue.offer(rq)) throw IllegalStateException("cannot enqueue any more runnables")
                s.drain()
            }
        }
    }
}
