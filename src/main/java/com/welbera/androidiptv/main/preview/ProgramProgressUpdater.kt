/*
 * Stores the player's place in the current program and sends the duration and elapsed time, in
 * seconds, to the preview view model. With no program it does nothing.
 */
package com.welbera.androidiptv.main.preview

import app.main2.PlaylistManager
import app.state2.elapsedMillis
import app.state2.isAiring

class ProgramProgressUpdater(
    private val state: PlaylistManager.PlaybackState,
    private val fragment: LivePlayerFragment
) {
    fun invoke() {
        // Update program position
        val program = state.program ?: return
        // The player position counts from the start of the stream, so startPosition is added, e.g.
        // 120000 + 600000 = 720000 ms.
        program.currentPosition = fragment.mediaPlayer.position + program.startPosition

        // Live playback of a program on air shows wall-clock progress rather than the player
        // position.
        if (program.program.isAiring() && state.isLive) {
            // Duration is stop minus start, e.g. 3600 s for a one hour program.
            fragment.previewViewModel.updateTime(
                (program.program.stopTimestamp - program.program.startTimestamp) / 1000,
                program.program.elapsedMillis() / 1000
            )
        } else {
            // Otherwise the stored position is used, e.g. 720000 ms shows as 720 s.
            fragment.previewViewModel.updateTime(
                (program.program.stopTimestamp - program.program.startTimestamp) / 1000,
                program.currentPosition / 1000
            )
        }
    }
}
