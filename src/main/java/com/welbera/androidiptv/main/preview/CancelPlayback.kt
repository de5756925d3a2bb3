/*
 * Calls goLive on the state's playlist manager; a null manager skips it.
 */
package com.welbera.androidiptv.main.preview

import app.main2.PlaylistManager

internal fun cancelPlayback(state: PlaylistManager.PlaybackState) {
    state.playlistManager?.goLive()
}
