package app.ui.callbacks

import app.menu.MenuAdapter

/**
 * A navigation column of cards (the seasons column): the navigation menu adapter, with the card
 * [viewType] it is laid out for.
 */
class CardAdapter(val viewType: Int) : MenuAdapter() {

    companion object {
        const val SERIES_VIEW_TYPE_PORTRAIT = 0
    }
}
