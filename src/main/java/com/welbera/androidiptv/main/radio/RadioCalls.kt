package com.welbera.androidiptv.main.radio

import app.mainscreen.MainViewModel

/** The main screen's side bar as the radio screen asks about it. */
internal val MainViewModel.sidebar get() = Sidebar(this)

internal class Sidebar(private val mainViewModel: MainViewModel) {
    val isOpen: Boolean get() = mainViewModel.sidebarVisible.value == true
}
