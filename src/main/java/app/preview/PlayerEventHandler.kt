/*
 * Handles the live player's events as a function object, with index choosing the handling. Index 0
 * asks the fragment to start playback if ready. Any other index shows the argument as a subtitle.
 */
package app.preview

import app.main2.PlaybackMode
import com.welbera.androidiptv.main.preview.LivePlayerFragment

class PlayerEventHandler(private val fragment: LivePlayerFragment, private val index: Int) : (Any?) -> Any? {
    override fun invoke(type: Any?): Any? {
        when (index) {
            0 -> {
                // A non-Long argument throws here; the value itself is not used.
                type as Long
                fragment.startPlaybackIfReady()
                return Unit
            }

            else -> {
                type as String
                with(fragment) {
                    if (mediaPlayer.isPlaying() && livePlayerViewModel.playbackModeState.value == PlaybackMode.FULLSCREEN) {
                        binding
                        // Replacing the state with a copy lets collectors see the new subtitle;
                        // nothing changes unless both playing and fullscreen.
                        previewViewModel.controllerState.value =
                            with(previewViewModel.controllerState.value) {
                                copy(
                                    subtitle = type
                                )
                            }
                    }
                }
                return Unit
            }
        }
    }
}
