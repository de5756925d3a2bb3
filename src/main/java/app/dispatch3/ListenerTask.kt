/*
 * Each run casts target to the type its kind expects and does one action, from telling play
 * listeners to scrolling a list or pushing animation progress into a layer.
 */
package app.dispatch3

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.LoadingPeriod
import app.coroutines.ScrollTask
import app.drawable.AnimatedDrawable
import app.programs.ProgramsFragment
import com.bugsnag.android.i0_2

class ListenerTask(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val s = target as EventSource
                s.state.run { listeners.forEach { it.onPlay(instance) } }
            }

            1 -> (target as LoadingPeriod).retryPending = true

            2 -> {
                val p = target as ProgramsFragment
                val rv = p.binding.recyclerView as RecyclerView
                // No match, including when nothing is selected, gives -1, which is clamped to 0 so
                // the list scrolls to its first row; a match at index 5 scrolls to row 5 after 100
                // ms.
                val idx = p.programAdapter.differ.currentList.indexOfFirst { it.id == p.selectedProgram?.id }.coerceAtLeast(0)
                rv.postDelayed(ScrollTask(idx, 0, rv), 100L)
            }

            3 -> {
                val f = target as i0_2
                // d()'s result is passed to m() in every case; an empty result only adds the
                // message call before it.
                f.d().let { if (it.isEmpty()) f.l.c("No regular events to flush to Bugsnag."); f.m(it) }
            }

            4 -> (target as com.google.android.material.timepicker.c_2).h()
            else -> (target as AnimatedDrawable).let { c ->
                val lock = c.progressLock
                val layer = c.layer
                if (layer != null) {
                    try {
                        // Progress is set while holding progressLock; when main-thread
                        // invalidation is on and the drawable is dirty, a Handler and a kind-3
                        // UiActionTask are built once and reused to invalidate on the main looper.
                        lock.acquire()
                        layer.setProgress(c.animator.currentValue())
                        if (AnimatedDrawable.invalidateOnMainThread && c.dirty) {
                            if (c.mainHandler == null) {
                                c.mainHandler = Handler(Looper.getMainLooper())
                                c.invalidateRunnable = UiActionTask(3, c)
                            }
                            c.mainHandler.post(c.invalidateRunnable)
                        }
                    } catch (e: InterruptedException) {
                        // interrupted while waiting for the lock; the update is skipped
                    } finally {
                        lock.release()
                    }
                }
            }
        }
    }
}
