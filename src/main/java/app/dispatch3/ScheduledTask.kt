/*
 * Runs deferred UI and playback work chosen by kind: pause notifications, the player's idle timer
 * setup, a one-shot pending action, layout requests, an idle prompt for the live player with a
 * per-second countdown, and sending an analytics event before releasing listeners. target is cast
 * per kind when run.
 */
package app.dispatch3

import app.activity.HostActivity
import app.analytics.CallbackFragment
import app.analytics.events.EventInvoker
import app.async.Builders
import app.async.DispatcherPool
import app.async.Scopes
import app.coroutines.countdown
import app.coroutines.launchCollect
import app.dialog.AlertDialog
import app.flow.ActionFlow
import app.lifecycle.LifecycleScopes
import app.player.events.CallbackHub
import app.player2.PlayerFragment
import app.preview.CountdownCheck
import app.preview.CountdownCoroutine
import app.preview.DialogDismissCallback
import app.widget.DeferredAction
import com.google.android.material.textfield.TextInputLayout
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ScheduledTask(val kind: Int, val target: Any) : Runnable {
    constructor(source: EventSource, progress: Float) : this(0, source)

    override fun run() {
        when (kind) {
            0 -> {
                val src = target as EventSource
                with(src.state) { listeners.forEach { it.onPause(instance) } }
            }

            // the registered callbacks are only walked; nothing is invoked on them
            1 -> (target as CallbackHub).callbacks.forEach { }

            2 -> {
                val p = target as PlayerFragment
                try {
                    // While playing and not paused, ControlsHideTask is scheduled on alertTimer
                    // and kept in alertTask; otherwise AlertTimerCoroutine is launched on the
                    // primary dispatcher pool. Any exception is printed and the branch ends.
                    if (p.player.isPlaying() && !p.isPaused) {
                        val task = PlayerFragment.ControlsHideTask(p)
                        p.alertTask = task
                        // The first run waits 14400000, then repeats every 1000; in milliseconds
                        // that is four hours, then once a second.
                        p.alertTimer.schedule(task, 14400000L, 1000L)
                    } else {
                        Builders.launch(Scopes.create(DispatcherPool.primary), null, null, PlayerFragment.AlertTimerCoroutine(p, null), 3)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            3 -> {
                val inner = target as HostActivity.DrawnExecutor
                val pending = inner.pendingRunnable
                if (pending != null) {
                    // The runnable is cleared only after it returns, so if it throws it stays set
                    // and runs again next time.
                    pending.run()
                    inner.pendingRunnable = null
                }
            }

            4 -> (target as DeferredAction).perform()
            5 -> (target as TextInputLayout).q_3.requestLayout()
            6 -> {
                val frag = target as LivePlayerFragment
                val manager = frag.childFragmentManager
                val alert = AlertDialog().apply {
                    hostManager = manager
                    title = "Are you still watching?"
                    setCancelable(false)
                    message = "This app will close if you don't respond within 60 seconds"
                    val onYes = DialogDismissCallback(frag)
                    positiveButton = "Yes"
                    cancelFun = onYes
                    show()
                }
                val holder = frag.viewModel
                // timeoutState yields a countdown ticking every second; with CountdownCheck it is
                // wrapped in ActionFlow and collected in the fragment's lifecycle scope by
                // CountdownCoroutine, which is given the alert.
                val ticks = holder.timeoutState.countdown(1.toDuration(DurationUnit.SECONDS))
                val check = CountdownCheck(holder, null)
                launchCollect(ActionFlow(check, ticks), LifecycleScopes.scopeOf(frag), CountdownCoroutine(alert, frag, null))
            }

            else -> {
                val f = target as CallbackFragment
                val result = f.createEventInfo()
                f.sendEvent(result, 1028, EventInvoker(result, 12))
                // Listeners are released only after the event is sent.
                f.listeners.release()
            }
        }
    }
}
