/*
 * Sends the state's channel and program to the preview view model for display. The program is
 * skipped when it is null.
 */
package com.welbera.androidiptv.main.preview

import androidx.lifecycle.viewModelScope
import app.main2.PlaylistManager
import kotlinx.coroutines.launch
import app.player.controller.showChannel

class ProgramSelectionHandler(
    private val state: PlaylistManager.PlaybackState,
    private val fragment: LivePlayerFragment
) {
    fun invoke() {
        // Update program information
        with(fragment.previewViewModel) {
            // The channel is shown inside a coroutine, so it may appear after the program has been
            // set.
            viewModelScope.launch {
                showChannel(this@ProgramSelectionHandler.state.channel)
            }
            this@ProgramSelectionHandler.state.program?.let {
                showProgram(it.program)
            }
        }
    }
}
