/*
 * A Runnable that holds a target, a kind code and a payload, and on run performs one of three
 * deliveries chosen by kind. Kind 0 passes the payload to the r object reached from the target,
 * and kind 1 passes the target and the UUID string to D6.a_2.d. Any other kind calls r on the
 * payload's a field with its d and e fields.
 */
package app.player

import I0.q_2
import N1.L_2
import t0.o_2
import y0.C_2
import y0.P_2
import y0.f_2
import y0.l_2
import java.util.UUID

class PlayerMessage(val target: Any, val kind: Int, val payload: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val mediaManager = target as q_2.a_2
                val summary = payload as f_2
                // Empty lock so pending writes to the counters become visible
                synchronized(summary) { }
                val refManager = mediaManager.b.`this$0`.r
                refManager.i(summary)
            }
            1 -> {
                val deviceManager = target as L_2
                val id = payload as UUID
                D6.a_2.d(deviceManager, id.toString())
            }
            else -> {
                val delivery = payload as P_2
                val player = target as C_2
                try {
                    synchronized(delivery) { }
                    try {
                        delivery.a.r(delivery.d, delivery.e)
                    } finally {
                        // Because this sits in finally, b(true) runs even when r throws.
                        delivery.b(true)
                    }
                } catch (ex: l_2) {
                    o_2.d("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", ex)
                    // The checked l_2 is logged and then rethrown unchecked, so it escapes run().
                    throw RuntimeException(ex)
                }
            }
        }
    }
}
