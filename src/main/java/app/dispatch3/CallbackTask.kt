/*
 * Runs one of several unrelated deferred actions picked by kind, casting target to the type that
 * kind expects, so a mismatched pair fails with ClassCastException only when run. Codes 0 to 4
 * have their own branches and any other code hides a FrameLayout.
 */
package app.dispatch3

import android.view.View
import android.widget.FrameLayout
import app.callbacks.LoadingPeriod
import app.dialog.AlertDialog
import app.dispatch.DialogActionHandler
import app.media.sync.PendingCounter
import app.player2.CloseCountdownTimer
import app.player2.PlayerFragment
import com.bugsnag.android.ndk.NativeBridge

class CallbackTask(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as EventSource).state.run { listeners.forEach { it.onEnded(instance) } }
            1 -> (target as PendingCounter).also { lc ->
                synchronized(lc.lock) {
                    // Under lc.lock and only while not finished, the count drops by one: from 1 it
                    // reaches 0 and completes, from 0 it reaches -1 and fails.
                    if (!lc.finished) { if (--lc.pending <= 0) if (lc.pending < 0) lc.fail(IllegalStateException()) else lc.complete() }
                }
            }

            2 -> (target as LoadingPeriod).finishPrepare()
            3 -> (target as NativeBridge).refreshSymbolTable()
            4 -> {
                val p = target as PlayerFragment
                // isPaused is set before the dialog is shown, so another run while paused adds no
                // second prompt or timer.
                if (!p.isPaused) {
                    p.isPaused = true
                    val manager = p.childFragmentManager
                    val alert = AlertDialog().apply {
                        hostManager = manager
                        title = "Are you still watching?"
                        setCancelable(false)
                        message = "This app will close if you don't respond within 60 seconds"
                        positiveButton = "Yes"
                        cancelFun = DialogActionHandler(2, p)
                        show()
                    }
                    p.countdownTimer = CloseCountdownTimer(p, alert).start()
                }
            }

            else -> (target as FrameLayout).visibility = View.GONE
        }
    }
}
