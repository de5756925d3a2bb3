/*
 * Reports focus and key events of its subtree through three callback properties, which start as
 * no-ops, with the key interceptor returning false. dispatchKeyEvent lets onInterceptKeyEvent
 * consume a key before any child sees it. focusSearch calls onFocusSearchFailed when the next view
 * lies outside this layout or equals the focused one, yet still returns that view. While attached,
 * a global focus listener tells whether newly focused views are inside.
 */
package com.welbera.androidiptv.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import app.coroutines.isDescendantOf

class FocusConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs),
    ViewTreeObserver.OnGlobalFocusChangeListener {

    var onInterceptKeyEvent: (event: KeyEvent) -> Boolean = { false }
    var onFocusInsideViewChanged: (hasFocus: Boolean) -> Unit = {}
    var onFocusSearchFailed: (direction: Int) -> Unit = {}

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null && onInterceptKeyEvent(event)) return true
        return super.dispatchKeyEvent(event)
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        val nextFocusViewId = super.focusSearch(focused, direction)
        // Moving right from the last child: super returns a view outside or null, so
        // onFocusSearchFailed(View.FOCUS_RIGHT) runs.
        if (nextFocusViewId?.isDescendantOf(this) != true || focused == nextFocusViewId)
            onFocusSearchFailed(direction)
        return nextFocusViewId
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalFocusChangeListener(this)
    }

    override fun onDetachedFromWindow() {
        // Removed on detach so the tree observer stops calling a detached layout.
        viewTreeObserver.removeOnGlobalFocusChangeListener(this)
        super.onDetachedFromWindow()
    }

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) =
        when {
            // Fires on every focus change, including moves between two children, so true can
            // repeat; a null newFocus calls nothing.
            newFocus?.isDescendantOf(this) == false -> onFocusInsideViewChanged(false)
            newFocus?.isDescendantOf(this) == true -> onFocusInsideViewChanged(true)
            else -> Unit
        }

    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
    }

    companion object {
        /** The layout's callbacks start unset; the listeners' first value. */
        const val INITIAL_VALUE = 0
    }
}
