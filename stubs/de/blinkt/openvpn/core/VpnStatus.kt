// Stand-in for ics-openvpn's de.blinkt.openvpn.core.VpnStatus (not served): holds the last
// connection level the service reported and hands each new one to the registered listeners.
package de.blinkt.openvpn.core

import java.util.concurrent.CopyOnWriteArrayList

object VpnStatus {

    fun interface StateListener {
        fun updateState(level: ConnectionStatus)
    }

    private val listeners = CopyOnWriteArrayList<StateListener>()

    @Volatile
    @JvmStatic
    var lastLevel: ConnectionStatus = ConnectionStatus.LEVEL_NOTCONNECTED
        private set

    /** Active from the start of a connection until it is stopped or fails. */
    @JvmStatic
    fun isVPNActive(): Boolean = lastLevel != ConnectionStatus.LEVEL_NOTCONNECTED &&
        lastLevel != ConnectionStatus.LEVEL_AUTH_FAILED &&
        lastLevel != ConnectionStatus.LEVEL_NONETWORK

    @JvmStatic
    fun addStateListener(listener: StateListener) {
        listeners.add(listener)
        listener.updateState(lastLevel)
    }

    @JvmStatic
    fun removeStateListener(listener: StateListener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun updateState(level: ConnectionStatus) {
        lastLevel = level
        listeners.forEach { it.updateState(level) }
    }
}
