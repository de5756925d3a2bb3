/*
 * Opens the audio track dialog for this fragment's player, passing each result to
 * UiCallbackHandler(4).
 */
package com.welbera.androidiptv.main.preview

import app.callbacks3.UiCallbackHandler
import app.coroutines.showAudioTrackDialog

internal fun LivePlayerFragment.showAudioTracks() {
    showAudioTrackDialog(getPlayer()) { UiCallbackHandler(4)(it) }
}
