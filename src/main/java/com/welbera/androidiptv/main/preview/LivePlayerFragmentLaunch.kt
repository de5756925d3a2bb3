/*
 * Shows the open-with dialog from the fragment's player launcher, the view model's playlist, and
 * data's name, URL and position.
 */
package com.welbera.androidiptv.main.preview

import app.coroutines.showOpenWithDialog

internal fun LivePlayerFragment.launchPlayer(data: LivePlayerFragment.OpenWithData) {
    val launcher = playerLauncher
    val catchUp = getLivePlayerViewModel().getPlaylist()
    showOpenWithDialog(launcher, catchUp, data.name, data.url, data.position)
}
