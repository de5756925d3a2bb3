/*
 * Broadcast receiver that checks the device's active network on each broadcast and runs exactly
 * one of its two notifiers: the connected one when a usable network is found, otherwise the
 * disconnected one. It never reads the content of the intent.
 */
package app.support

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

class NetworkReceiver(
        val onConnected: ConnectedNotifier,
        val onDisconnected: DisconnectedNotifier) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 24 the active network counts only if it has Wi-Fi, cellular or Ethernet
        // transport. With no active network the capabilities are null, so every check fails and
        // control falls through to the disconnected notifier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val network = cm.activeNetwork
            val capabilities = cm.getNetworkCapabilities(network)
            if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
                || capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
                || capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
            ) {
                onConnected()
                return
            }
        } else {
            val networkInfo = cm.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnected) {
                onConnected()
                return
            }
        }
        onDisconnected()
    }
}
