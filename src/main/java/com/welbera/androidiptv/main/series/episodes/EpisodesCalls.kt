package com.welbera.androidiptv.main.series.episodes

import app.mainscreen.MainViewModel

// The main screen's view model as the episodes screen calls it.

internal fun MainViewModel.setState(state: MainViewModel.ControlVisibilityState) {
    setControlVisibility(state)
}
