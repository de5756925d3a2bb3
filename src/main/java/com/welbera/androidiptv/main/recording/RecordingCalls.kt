package com.welbera.androidiptv.main.recording

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import app.coroutines.stateInLifecycle
import app.mainscreen.MainViewModel
import kotlinx.coroutines.flow.Flow

// The main screen's view model and the flows as the recordings screen calls them.

/** The app's settings. */
internal val MainViewModel.preferences get() = settings

/** Shows or hides the main screen's menu. */
internal fun MainViewModel.setMenuVisible(visible: Boolean) {
    menuVisible.value = visible
}

/** Collects the flow while [owner]'s view is started. */
internal fun <T> Flow<T>.launchFlowIn(scope: LifecycleCoroutineScope, owner: LifecycleOwner, action: suspend (T) -> Unit) =
    stateInLifecycle(scope, owner, action)
