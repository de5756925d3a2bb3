/*
 * Runs a deferred callback that needs an argument besides its target, chosen by kind: a buffer
 * change to listeners, a decoder name to analytics, or an android.util.Pair unpacked into a period
 * event.
 */
package app.dispatch3

import android.util.Pair
import app.callbacks.PlaybackSource
import app.media.core.SourceRegistry
import app.player.EventListeners

class PairedActionTask(val target: Any, val kind: Int, val argument: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val src = target as EventSource
                val buf = argument as BufferState
                with(src.state) { listeners.forEach { it.onBufferChanged(instance, buf) } }
            }

            1 -> (target as EventListeners.Dispatcher).listener.outer.analytics.onDecoderReleased(argument as String)

            else -> {
                val eventListener = (target as SourceRegistry.ForwardingListener).outer.eventListener
                // first must be an Int and second a PeriodId, or the casts throw.
                val pair = argument as Pair<*, *>
                eventListener.onPeriodEvent(pair.first as Int, pair.second as PlaybackSource.PeriodId)
            }
        }
    }
}
