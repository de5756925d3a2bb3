/*
 * Places a SearchView in a bare activity, finds its single EditText child and checks that setting
 * text reaches the onTextChanged callback.
 */
package com.welbera.androidiptv.views

import android.app.Activity
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchViewTest {

    @Test
    fun typedTextReachesTheListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val searchView = SearchView(activity, null)
        activity.setContentView(searchView)
        var searched: String? = null
        searchView.onTextChanged = { searched = it }

        // Only direct children are searched; single() fails if the field is nested deeper or if
        // there is more than one.
        val field = (0 until searchView.childCount).map { searchView.getChildAt(it) }.filterIsInstance<EditText>().single()
        field.setText("news")

        assertEquals("news", searched)
    }
}
