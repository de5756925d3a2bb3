package dev.cydalor.onplayer.core

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout

/**
 * The view a VideoPlayer draws into: a frame holding the surface, which it sizes to the video and
 * the chosen aspect ratio and centres.
 */
open class VideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class AspectRatio { AR_BEST_FIT, AR_MATCH_PARENT, AR_16_9_FIT_PARENT }

    enum class ScaleMode { MatchParent, Ratio16By9, Ratio4By3, Fit }

    /** The surface the player renders to. */
    val surface: View = SurfaceView(context)

    private var videoSize: VideoPlayer.VideoSize? = null
    private var aspectRatio = AspectRatio.AR_BEST_FIT
    private var scaleMode: ScaleMode? = null

    init {
        addView(surface, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    fun setVideoSize(size: VideoPlayer.VideoSize) {
        videoSize = size
        requestLayout()
    }

    fun setAspectRatio(ratio: AspectRatio) {
        aspectRatio = ratio
        requestLayout()
    }

    /** A scale mode picked by the user takes the place of the aspect ratio. */
    fun setScaleMode(mode: ScaleMode) {
        scaleMode = mode
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = videoSize
        val videoRatio = if (size == null || size.height == 0) 0f else size.width * size.pixelRatio / size.height
        val ratio = when (scaleMode) {
            ScaleMode.MatchParent -> 0f
            ScaleMode.Ratio16By9 -> 16f / 9f
            ScaleMode.Ratio4By3 -> 4f / 3f
            ScaleMode.Fit -> videoRatio
            null -> when (aspectRatio) {
                AspectRatio.AR_MATCH_PARENT -> 0f
                AspectRatio.AR_16_9_FIT_PARENT -> 16f / 9f
                AspectRatio.AR_BEST_FIT -> videoRatio
            }
        }
        // Without a ratio the surface keeps filling the frame.
        if (ratio <= 0f || measuredWidth == 0 || measuredHeight == 0) return
        var width = measuredWidth
        var height = (width / ratio).toInt()
        if (height > measuredHeight) {
            height = measuredHeight
            width = (height * ratio).toInt()
        }
        surface.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }
}
