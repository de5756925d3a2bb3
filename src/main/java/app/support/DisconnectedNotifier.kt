/*
 * Calls onConnectionLost on each listener in the owner's listener list, in list order.
 */
package app.support

import kotlin.jvm.internal.Lambda

class DisconnectedNotifier(val owner: ConnectionMonitor) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        for (listener in owner.listeners) {
            listener.onConnectionLost()
        }
    }
}
