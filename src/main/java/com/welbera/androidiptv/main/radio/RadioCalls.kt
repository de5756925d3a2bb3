package com.welbera.androidiptv.main.radio

import app.mainscreen.MainViewModel

/** The main screen's side bar as the radio screen asks about it. */
internal val MainViewModel.sidebar get() = Sidebar(this)

internal class Sidebar(private val mainViewModel: MainViewModel) {
    val isOpen: Boolean get() = mainViewModel.sidebarVisible.value == true
}

/** The content is hidden while the side bar is open, and shown when it closes. */
internal fun MainViewModel.setContentVisible(visible: Boolean) {
    sidebarVisible.value = !visible
}
