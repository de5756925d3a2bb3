package com.welbera.androidiptv.main.preview

class FullscreenStarter(
    private val fragment: LivePlayerFragment,
    private val autoStart: Boolean
) {
    fun invoke() {
        // Fullscreen is entered only if playing, auto start was asked for, and the fragment is added.
        if (!fragment.mediaPlayer.isPlaying() || !autoStart || !fragment.isAdded) {
            return
        }

        // Marshalled to the UI thread because the caller may run off it.
        fragment.requireActivity()
            .runOnUiThread { fragment.toggleFullscreen() }
    }
}
