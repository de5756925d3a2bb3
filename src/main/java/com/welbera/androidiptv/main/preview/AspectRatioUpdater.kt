/*
 * Applies the aspect ratio given at construction to the fragment's preview video view each time it
 * is invoked.
 */
package com.welbera.androidiptv.main.preview

import dev.cydalor.onplayer.core.VideoView

class AspectRatioUpdater(
    private val fragment: LivePlayerFragment,
    private val aspectRatio: VideoView.AspectRatio
) {
    fun invoke() {
        fragment.binding.preview.setAspectRatio(aspectRatio)
    }
}
