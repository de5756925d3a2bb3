package app.main2

import app.preview.LivePlayerViewModel
import kotlinx.coroutines.flow.StateFlow

/** The live player's mode (preview or full screen), as the main screens follow it. */
val LivePlayerViewModel.playbackMode: StateFlow<PlaybackMode>
    get() = playbackModeState
