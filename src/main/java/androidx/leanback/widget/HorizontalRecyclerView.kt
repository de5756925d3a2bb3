package androidx.leanback.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import app.coroutines.isDescendantOf

/**
 * Horizontal grid that reports key events, focus entering or leaving the list, and focus moves
 * that stay put through replaceable callbacks.
 */
class HorizontalRecyclerView(
    context: Context,
    attrs: AttributeSet?,
) : HorizontalGridView(context, attrs, DefaultStyle),
    ViewTreeObserver.OnGlobalFocusChangeListener {
    /**
     * Returning true consumes the key before the grid sees it; the default false passes every key
     * on.
     */
    var onKeyEvent: (KeyEvent?) -> Boolean = { false }
    var onFocusInsideViewChanged: (Boolean) -> Unit = { }
    var onFocusSearchFailed: (Int) -> Unit =
        { }

    /**
     * Adapter position that is pending focus.
     */
    @JvmField
    var pendingFocusPosition: Int = NO_POSITION

    /**
     * Whether the list is loopable. The default value is false.
     */
    var loopable: Boolean = false


    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (onKeyEvent.invoke(event)) {
            return true
        }

        return super.dispatchKeyEvent(event)
    }

    override fun focusSearch(
        focused: View?,
        direction: Int,
    ): View? {
        val nextFocused = super.focusSearch(focused, direction)

        // Focus could not move to another view inside this list
        if (!isDescendantOf(nextFocused, this) || focused == nextFocused) {
            // Fires when the found view lies outside this list or equals the focused view, such as
            // moving left from the first item; the found view is still returned.
            onFocusSearchFailed.invoke(direction)
        }

        return nextFocused
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        viewTreeObserver.addOnGlobalFocusChangeListener(this)
    }

    override fun onDetachedFromWindow() {
        // Unregistered before super so no focus callbacks arrive once detached; registration
        // exists only while attached.
        viewTreeObserver.removeOnGlobalFocusChangeListener(this)

        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        mLayoutManager.setFocusOutAllowed(true, true)

        // Up or Down presses the grid leaves unhandled are reported as failed focus moves in that
        // direction and left to the window's focus search, which moves to the row above or below.
        // Only ACTION_DOWN is reported.
        setOnUnhandledKeyListener {
            if (it.action == KeyEvent.ACTION_DOWN) {
                when (it.keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> onFocusSearchFailed.invoke(View.FOCUS_UP)
                    KeyEvent.KEYCODE_DPAD_DOWN -> onFocusSearchFailed.invoke(View.FOCUS_DOWN)
                    else -> {}
                }
            }

            false
        }
    }

    override fun onGlobalFocusChanged(
        oldFocus: View?,
        newFocus: View?,
    ) {
        // A null newFocus (focus cleared) matches neither branch, so no callback fires.
        val isNoFocus = newFocus != null && !isDescendantOf(newFocus, this)

        if (isNoFocus) {
            onFocusInsideViewChanged.invoke(false)
        } else if (isDescendantOf(newFocus, this)) {
            onFocusInsideViewChanged.invoke(true)
        }
    }

    companion object {
        /**
         * Default style attribute passed to the grid view.
         */
        const val DefaultStyle: Int = 0
    }
}
