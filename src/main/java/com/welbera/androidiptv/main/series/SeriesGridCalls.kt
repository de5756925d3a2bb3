package com.welbera.androidiptv.main.series

import android.content.res.Resources
import android.view.KeyEvent
import androidx.leanback.widget.VerticalRecyclerView
import app.mainscreen.MainViewModel

// The calls the series grid makes in other forms than the classes declare them.

/** The main screen's category column: the id of each category picked. */
internal val MainViewModel.categoryFlow get() = menuChannel

/** The same column's picks as the search entry (id 0) is told apart: 0 opens the search. */
internal val MainViewModel.searchFlow get() = menuChannel

/** The device the grid is laid out for. */
internal val MainViewModel.device get() = Device

internal object Device {
    /** A screen at least 600 dp wide on its short side (a tablet or a TV). */
    fun isLargeScreen(): Boolean = Resources.getSystem().configuration.smallestScreenWidthDp >= 600
}

internal fun VerticalRecyclerView.setOnKeyEvent(handler: (KeyEvent?) -> Boolean) {
    onKeyEvent = handler
}
