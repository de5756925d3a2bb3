/*
 * Passes the volume given at construction to the fragment's player.
 */
package com.welbera.androidiptv.main.preview

class VolumeUpdater(
    private val volume: Float,
    private val fragment: LivePlayerFragment
) {
    fun invoke() {
        fragment.mediaPlayer.setVolume(volume)
    }
}
