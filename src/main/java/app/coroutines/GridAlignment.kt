package app.coroutines

import androidx.leanback.widget.BaseGridView

/** Aligns the grid's rows as configureRowAlignment does, under the name the menus use. */
fun BaseGridView.setupWindowAlignment(offsetPercent: Float, windowAlignment: Int) =
    configureRowAlignment(offsetPercent, windowAlignment)
