/*
 * Each invoke calls the fragment's togglePlayback and does nothing else.
 */
package com.welbera.androidiptv.main.preview

class ControlsRefresher(
    private val fragment: LivePlayerFragment
) {
    fun invoke() {
        fragment.togglePlayback()
    }
}
