/*
 * Extends the vertical grid so its owner can observe focus and keys through three replaceable
 * lambdas: onKeyEvent can consume key events first, onFocusSearchFailed hears when a focus search
 * finds no other view in the list, and onFocusInsideViewChanged hears focus entering or leaving
 * it. The global focus listener is registered on attach and removed on detach.
 */
package androidx.leanback.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import app.coroutines.isDescendantOf

class VerticalRecyclerView(
    context: Context,
    attrs: AttributeSet?,
) : VerticalGridView(context, attrs, DEFAULT_STYLE_RES),
    ViewTreeObserver.OnGlobalFocusChangeListener {
    var onKeyEvent: (KeyEvent?) -> Boolean = { false }
    var onFocusInsideViewChanged: (Boolean) -> Unit = { }
    var onFocusSearchFailed: (Int) -> Unit = { }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // A true result consumes the event, so the grid's own key handling never sees it.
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
            // The callback runs after super's search and cannot change the returned view.
            onFocusSearchFailed.invoke(direction)
        }

        return nextFocused
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Paired with the removal in onDetachedFromWindow so the listener is registered only while
        // attached.
        viewTreeObserver.addOnGlobalFocusChangeListener(this)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalFocusChangeListener(this)

        super.onDetachedFromWindow()
    }

    /** Whether focus may leave the list past its first / last item. */
    fun setFocusOutAllowed(throughFront: Boolean, throughEnd: Boolean) {
        mLayoutManager.setFocusOutAllowed(throughFront, throughEnd)
    }

    /** Whether focus may leave the list sideways, towards its start / end. */
    fun setFocusOutSideAllowed(throughStart: Boolean, throughEnd: Boolean) {
        mLayoutManager.setFocusOutSideAllowed(throughStart, throughEnd)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // After inflation, focus may leave sideways on both sides but not past the first or last
        // item, until the setters change it.
        mLayoutManager.setFocusOutSideAllowed(true, true)
        mLayoutManager.setFocusOutAllowed(false, false)
    }

    override fun onGlobalFocusChanged(
        oldFocus: View?,
        newFocus: View?,
    ) {
        // A null newFocus never counts as leaving; only a non-null view outside this list reports
        // false.
        val isNoFocus = newFocus != null && !isDescendantOf(newFocus, this)

        if (isNoFocus) {
            onFocusInsideViewChanged.invoke(false)
        } else if (isDescendantOf(newFocus, this)) {
            onFocusInsideViewChanged.invoke(true)
        }
    }

    fun setFocusOutSideStart(
        limitToVertical: Boolean,
        focusOut: Boolean,
    ) {
        // Forwards both flags unchanged to setFocusOutAllowed, the same call onFinishInflate makes with false,
        // false.
        mLayoutManager.setFocusOutAllowed(limitToVertical, focusOut)
    }

    fun setFocusOutSideEnd(
        limitToVertical: Boolean,
        focusOut: Boolean,
    ) {
        mLayoutManager.setFocusOutSideAllowed(limitToVertical, focusOut)
    }

    companion object {
        const val DEFAULT_STYLE_RES = 0
    }
}
