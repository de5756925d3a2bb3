/*
 * Opens the subtitle track dialog for the fragment's player and passes the chosen item to
 * SwitchAction(5).
 */
package com.welbera.androidiptv.main.preview

import app.coroutines.showSubtitleTrackDialog
import app.fragment.SwitchAction

class PlayerDialogLauncher(
    private val fragment: LivePlayerFragment
) {
    fun invoke() {
        fragment.showSubtitleTrackDialog(fragment.mediaPlayer) { SwitchAction(5)(it) }
    }
}
