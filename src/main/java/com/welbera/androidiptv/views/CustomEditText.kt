/*
 * Forwards the released back key to the editor action listener, with closeButton as the action id,
 * before the input method acts on it. setOnEditorActionListener keeps its own copy of the listener
 * for onKeyPreIme to call.
 */
package com.welbera.androidiptv.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText

// Forwards a released back key to the editor action listener as a close action
class CustomEditText (context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    private var editorActionListener: TextView.OnEditorActionListener? = null

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the release counts, so one press and release calls the listener once.
            if (event.action == KeyEvent.ACTION_UP) {
                editorActionListener?.onEditorAction(
                    this,
                    android.R.id.closeButton,
                    event
                )
            }
        }
        // The result still comes from the base class, so the key is not consumed here.
        return super.onKeyPreIme(keyCode, event)
    }

    override fun setOnEditorActionListener(l: TextView.OnEditorActionListener?) {
        editorActionListener = l
        super.setOnEditorActionListener(l)
    }
}
