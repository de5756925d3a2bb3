/*
 * A plain Activity made into a LifecycleOwner by its own LifecycleRegistry, with key events routed
 * through androidx KeyEventDispatcher. Key and shortcut events are first offered to the decor
 * view's pre-hierarchy listeners. Key events that are not consumed there reach the platform path
 * through the superDispatchKeyEvent callback.
 */
package app.base

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import androidx.core.view.KeyEventDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ReportFragment

open class BaseActivity : Activity(), LifecycleOwner, KeyEventDispatcher.Component {

    @JvmField
    val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    /**
     * The dispatcher calls back superDispatchKeyEvent, so the normal Activity handling still runs
     * when nothing earlier consumes the event.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val view = window.decorView
        return KeyEventDispatcher.dispatchBeforeHierarchy(view, event) ||
            KeyEventDispatcher.dispatchKeyEvent(this, view, this, event)
    }

    /**
     * This is final so that the callback always reaches Activity's own dispatch and never
     * re-enters the override above.
     */
    final override fun superDispatchKeyEvent(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }

    final override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        val view = window.decorView
        return KeyEventDispatcher.dispatchBeforeHierarchy(view, event) || super.dispatchKeyShortcutEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ReportFragment feeds lifecycle events to activities that do not extend
        // ComponentActivity.
        ReportFragment.injectIfNeededIn(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        lifecycleRegistry.h(Lifecycle.State.CREATED)
        super.onSaveInstanceState(outState)
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }
}
