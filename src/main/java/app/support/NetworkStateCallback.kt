/*
 * Moves network-callback events onto the main thread: onAvailable posts a PostedAction of kind 0
 * for the owner, and onLost posts a ScheduledTask of kind 1.
 */
package app.support

import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import app.dispatch3.ScheduledTask

class NetworkStateCallback(val owner: ConnectionMonitor) : ConnectivityManager.NetworkCallback() {

    val handler = Handler(Looper.getMainLooper())

    override fun onAvailable(network: Network) {
        handler.post(PostedAction(0, owner))
    }

    override fun onLost(network: Network) {
        handler.post(ScheduledTask(1, owner))
    }
}
