/*
 * Frame layout that lets an outside handler see every key event first; when keyListener returns
 * true the event is consumed, otherwise normal dispatch to the children follows.
 */
package com.welbera.androidiptv.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.FrameLayout

class KeyCapturingLayout : FrameLayout {

    var keyListener: (event: KeyEvent) -> Boolean = { false }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (keyListener(event)) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
