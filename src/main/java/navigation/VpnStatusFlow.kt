package navigation

import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.VpnStatus
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The VPN's connection level as the service reports it, the current one first. */
class VpnStatusFlow {
    val flow: Flow<ConnectionStatus> = callbackFlow {
        val listener = VpnStatus.StateListener { trySend(it) }
        VpnStatus.addStateListener(listener)
        awaitClose { VpnStatus.removeStateListener(listener) }
    }
}
