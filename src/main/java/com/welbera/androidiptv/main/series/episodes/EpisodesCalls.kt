package com.welbera.androidiptv.main.series.episodes

import app.mainscreen.MainViewModel

// The main screen's view model as the episodes screen calls it.

/** What the dashboard's columns pick: the seasons column's series and season among them. */
internal val MainViewModel.events get() = menuChannel

internal fun MainViewModel.setState(state: MainViewModel.ControlVisibilityState) {
    setControlVisibility(state)
}
