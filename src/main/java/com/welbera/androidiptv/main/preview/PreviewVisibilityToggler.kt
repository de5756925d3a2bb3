/*
 * Shows either the preview or the animation view, never both. Animating hides the preview and
 * shows the animation, and Restored reverses this.
 */
package com.welbera.androidiptv.main.preview

import androidx.core.view.isVisible
import app.preview.PreviewState

class PreviewVisibilityToggler(
    private val state: PreviewState,
    private val fragment: LivePlayerFragment
) {
    fun invoke() {
        val binding = fragment.binding
        when (state) {
            PreviewState.Animating -> {
                binding.preview.isVisible = false
                binding.animation.isVisible = true
            }
            PreviewState.Restored -> {
                binding.preview.isVisible = true
                binding.animation.isVisible = false
            }
        }
    }
}
