/*
 * Sets up views, focus and playback for the given mode. PREVIEW hides the controls, program info
 * and dpad, and starts playback if it is stopped. FULLSCREEN makes the preview focusable, calls
 * ensureFullscreen and shows the dpad.
 */
package com.welbera.androidiptv.main.preview

import androidx.core.view.isVisible
import app.coroutines.isTablet
import app.main2.PlaybackMode
import com.welbera.androidiptv.main.MainFragmentMobileSMode

class PlayerFocusController(
    private val mode: PlaybackMode,
    private val fragment: LivePlayerFragment
) {
    fun invoke() {
        when (mode) {
            // Preview mode
            PlaybackMode.PREVIEW -> {
                // The view turns non-focusable and drops its focus so that key input does not
                // reach the small preview.
                with(fragment.binding) {
                    controls.isVisible = false
                    preview.isFocusable = false
                    preview.isFocusableInTouchMode = false
                    preview.clearFocus()
                }
                with(fragment.previewViewModel) {
                    hideProgramInfo()
                    hideControls()
                    // copy keeps the rest of the preview state and changes only the dpad flag.
                    state.value = state.value.copy(isDpadVisible = false)
                }

                // Start playback for preview
                if (!fragment.mediaPlayer.isPlaying()) {
                    fragment.mediaPlayer.play()
                }
            }

            // Fullscreen mode
            PlaybackMode.FULLSCREEN -> {
                // Tablets keep the controls hidden in fullscreen; phones show them.
                fragment.binding.controls.isVisible = !fragment.isTablet()
                // Phones also hide the parent's preview, but only when the parent is a
                // MainFragmentMobileSMode.
                if (!fragment.isTablet()) {
                    (fragment.parentFragment as? MainFragmentMobileSMode)?.binding?.preview?.isVisible =
                        false
                }

                fragment.binding.preview.isFocusable = true
                fragment.binding.preview.isFocusableInTouchMode = true
                // Focus is requested only after the view becomes focusable; before that the
                // request would not take effect.
                fragment.binding.preview.requestFocus()
                fragment.ensureFullscreen()
                fragment.previewViewModel.showDpad()
            }
        }
    }
}
