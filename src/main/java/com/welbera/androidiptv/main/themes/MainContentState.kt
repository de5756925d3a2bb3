package com.welbera.androidiptv.main.themes

import app.mainscreen.MainViewModel
import app.mainscreen.MainViewModel.ControlVisibilityState
import kotlinx.coroutines.flow.StateFlow

/*
 * The main screen's menu column as the theme store sees it: shown or hidden.
 */

val MainViewModel.content: StateFlow<ControlVisibilityState>
    get() = visibilityState

fun StateFlow<ControlVisibilityState>.isVisible(): Boolean = value == ControlVisibilityState.VISIBLE

fun MainViewModel.setContentVisible(visible: Boolean) =
    setControlVisibility(if (visible) ControlVisibilityState.VISIBLE else ControlVisibilityState.GONE)
