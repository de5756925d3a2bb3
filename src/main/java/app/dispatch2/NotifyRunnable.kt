/*
 * Runs one deferred notification chosen by kind, casting target and payload as that branch needs.
 * The notifications are audio sink errors, quality changes sent to every host listener, DRM
 * keys-loaded events, and state changes sent to a list of callbacks. It also refreshes the home
 * rows' adapters, and as a default forwards keys-loaded events from a source list.
 */
package app.dispatch2

import android.util.Pair
import androidx.recyclerview.widget.RecyclerView
import app.dispatch3.EventSource
import app.dispatch3.QualityLevel
import app.home.HomeAdapter
import app.settings.Row
import com.welbera.androidiptv.main.home.HomeFragment
import constraints.ResultCallback
import drm.SessionEventListener
import player.SourceList
import source.MediaInput
import trackers.StateTracker

class NotifyRunnable(val target: Any, val kind: Int, val payload: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                (target as AudioEventListener.ConfigViewModel).listener.onSinkError((payload as Exception))
            }
            1 -> {
                val quality = payload as QualityLevel
                val host = (target as EventSource).host
                for (listener in host.listeners) {
                    listener.onQualityChanged(host.instance, quality)
                }
            }
            2 -> {
                val dispatcher = target as SessionEventListener.EventDispatcher
                (payload as SessionEventListener).onKeysLoaded(dispatcher.windowIndex, dispatcher.periodId)
            }
            3 -> {
                // currentState is read again for each callback, so each one gets the tracker's
                // state at the time of its own call.
                for (listener in (target as List<*>)) {
                    (listener as ResultCallback).onStateChanged((payload as StateTracker).currentState)
                }
            }
            4 -> {
                for (row in (target as List<Row>)) {
                    // Rows whose adapter is missing or is not a HomeAdapter get no data submitted.
                    // channelAdapter.d() is still called once for every row, whichever case
                    // applies.
                    val adapter: RecyclerView.Adapter<*>? = (payload as HomeFragment).channelAdapter.findAdapter(row.id)
                    if (adapter is HomeAdapter) {
                        (adapter as HomeAdapter).submitData(
                            (payload as HomeFragment).lifecycle,
                            row.items
                        )
                        (adapter as HomeAdapter).d()
                    }
                    (payload as HomeFragment).channelAdapter.d()
                }
            }
            else -> {
                // The pair holds the window index first and the period key second, and both are
                // forwarded to the outer listener's onKeysLoaded.
                val pair = (payload as Pair<Object, Object>)
                (target as SourceList.ForwardingListener).outer.eventListener.onKeysLoaded(pair.first as Int, pair.second as MediaInput.PeriodKey)
            }
        }


    }
}
