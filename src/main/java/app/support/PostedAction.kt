/*
 * Runnable that performs one of five actions on its target, chosen by kind. Kind 0 notifies a
 * ConnectionMonitor's listeners of a connection, 1 recreates an Activity, and 2 and 3 act on
 * Material carousel and side-sheet objects. Any other kind, negatives included, shows a
 * PopupHandler with false. The target is cast to the type its kind needs, so a mismatched kind and
 * target throws ClassCastException when run. Instances are posted to a Handler, as
 * NetworkStateCallback does for kind 0.
 */
package app.support

import android.app.Activity
import android.os.Build
import app.base.RecreateCompat
import app.widget.PopupHandler
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior

class PostedAction(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        val obj = target
        when (kind) {
            0 -> for (listener in (obj as ConnectionMonitor).listeners) {
                listener.onConnectionAvailable()
            }
            1 -> {
                val activity = obj as Activity
                // A finishing activity is left alone and nothing is recreated.
                if (!activity.isFinishing) {
                    // From API 28 the framework recreate() is used directly; below that the
                    // RecreateCompat path is tried first.
                    if (Build.VERSION.SDK_INT >= 28) {
                        activity.recreate()
                    } else {
                        // legacy marks API 26 and 27, the only levels that invoke the reflective
                        // recreate method.
                        var legacy = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27
                        val mRecreateMethod = RecreateCompat.method
                        // Any failure below falls back to a plain recreate()
                        run fallback@{
                            // On API 26 or 27 the path needs the reflective method; at other
                            // levels below 28 it goes on without it. For example, API 27 with a
                            // null method skips to the plain recreate(), while API 25 goes on.
                            // Either way, one of the two stop-activity methods must be non-null.
                            if (!legacy || mRecreateMethod != null) {
                                if (RecreateCompat.stopActivityMethod != null || RecreateCompat.stopActivityLegacyMethod != null) {
                                    try {
                                        // If this activity has no token or client record in the
                                        // maps, the block is left and the plain recreate() runs
                                        // instead.
                                        val mActivityToken = RecreateCompat.tokenMap[activity] ?: return@fallback
                                        val mClientInstance = RecreateCompat.recordMap[activity] ?: return@fallback
                                        val mApplication = activity.application
                                        val mCallbacks =
                                            RecreateCompat.Callbacks(
                                                activity
                                            )
                                        // The callbacks are registered, and the record runnable is
                                        // posted to RecreateCompat's handler, before the recreate
                                        // call is made.
                                        mApplication.registerActivityLifecycleCallbacks(mCallbacks)
                                        val mHandler = RecreateCompat.handler
                                        try {
                                            mHandler.post(
                                                RecreateCompat.RecordRunnable(
                                                    mCallbacks,
                                                    mActivityToken
                                                )
                                            )
                                            legacy = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27
                                            try {
                                                if (legacy) {
                                                    // The !! cannot fail here, because on API 26 and 27
                                                    // the check above only lets the path through with a
                                                    // non-null method.
                                                    mRecreateMethod!!.invoke(
                                                        mClientInstance,
                                                        mActivityToken,
                                                        null,
                                                        null,
                                                        0,
                                                        false,
                                                        null,
                                                        null,
                                                        false,
                                                        false
                                                    )
                                                } else {
                                                    // Below API 26 the plain recreate() runs inside the
                                                    // same callback registration.
                                                    activity.recreate()
                                                }
                                            } finally {
                                                // The unregister runnable is posted even when the
                                                // recreate call throws, so the registration made
                                                // above is always undone.
                                                mHandler.post(
                                                    RecreateCompat.UnregisterRunnable(
                                                        mApplication,
                                                        mCallbacks
                                                    )
                                                )
                                            }
                                            // Because run is inline, this return leaves run()
                                            // itself and skips the fallback recreate() below.
                                            return
                                        } catch (ignored: Throwable) {
                                        }
                                    } catch (ignored: Throwable) {
                                    }
                                }
                            }
                        }
                        // Reached when a precondition is missing or anything above throws. If the
                        // reflective call threw, the unregister has already been posted, and the
                        // activity is then recreated here.
                        activity.recreate()
                    }
                }
            }
            // Kind 2 only casts the target and calls o1() on it.
            2 -> (obj as CarouselLayoutManager).o1()
            3 -> {
                // Kind 3 clears b on the callback object, then acts on its enclosing behavior
                // according to the two checks below.
                val cb = obj as SideSheetBehavior.c_2
                cb.b = false
                val behavior = cb.`this$0`
                if (behavior.i != null && behavior.i!!.f()) {
                    cb.a(cb.a)
                } else if (behavior.h == BottomSheetBehavior.STATE_SETTLING) {
                    behavior.s(cb.a)
                }
            }
            else -> (obj as PopupHandler).show(false)
        }
    }
}
