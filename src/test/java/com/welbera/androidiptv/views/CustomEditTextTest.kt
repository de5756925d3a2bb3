/*
 * Calls the field's pre-IME key hook directly and records every editor action it reports, showing
 * that only a Back key release produces one.
 */
package com.welbera.androidiptv.views

import android.view.KeyEvent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomEditTextTest {

    @Test
    fun backKeyReleaseClosesTheSearchFieldOnce() {
        val field = CustomEditText(ApplicationProvider.getApplicationContext(), null)
        val actions = mutableListOf<Int>()
        field.setOnEditorActionListener { _, id, _ -> actions += id; true }

        // Of the three events, only the Back up event is expected to fire an action. The Back down
        // and the DPAD_UP release leave the list unchanged, so exactly one closeButton id is
        // recorded.
        field.onKeyPreIme(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        field.onKeyPreIme(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        field.onKeyPreIme(KeyEvent.KEYCODE_DPAD_UP, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP))

        assertEquals(listOf(android.R.id.closeButton), actions)
    }
}
