/*
 * Shows a backdrop as either a video or an image, with both views stacked in one frame and only
 * one visible at a time. setBackdrop stores the backdrop in shown and picks the video when its
 * video string isn't blank, else the image, else calls noBackDropListener. A video that fails or
 * ends switches to the image path with the same data. The callback built by setListener reads
 * shown and the video view's visibility, so it reports whichever source is on screen when it
 * fires.
 */
package com.welbera.androidiptv.views

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import android.widget.VideoView
import androidx.core.view.isVisible
import coil.imageLoader
import coil.request.ImageRequest
import com.welbera.androidiptv.R
import app.coroutines.Backdrop

class BackdropView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    var listener: (() -> Unit)? = null
    /**
     * Called only when the backdrop has neither a video nor an image; listener does not fire in
     * that case.
     */
    var noBackDropListener: (() -> Unit)? = null

    // A backdrop is a picture: its video never takes the remote's focus (VideoView asks for it).
    private val videoView: VideoView by lazy { VideoView(context).apply { isFocusable = false } }
    private val imageView: ImageView by lazy { ImageView(context) }

    init {
        // The image view is added second, so it draws above the video view.
        addView(videoView)
        addView(imageView)
        if (isInEditMode) {
            imageView.setImageResource(R.drawable.ic_vpn_1)
        }
    }

    private fun setVideoBackdrop(data: Backdrop?) {
        // Clearing the bitmap keeps an earlier image from showing again before a later image
        // loads.
        imageView.isVisible = false
        imageView.setImageBitmap(null)
        videoView.isVisible = true

        videoView.setVideoURI(Uri.parse(data?.video))
        videoView.setOnPreparedListener { mp ->
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            mp.start()
        }
        videoView.setOnErrorListener { mediaPlayer, _, _ ->
            Toast.makeText(context, "Backdrop loading failed", Toast.LENGTH_LONG).show()
            setImageBackdrop(data)
            // Returning true tells VideoView the error is handled here, so it takes no default
            // error action.
            true
        }
        // After the video ends, the backdrop falls back to the image; listener then fires once,
        // in setImageBackdrop.
        videoView.setOnCompletionListener {
            setImageBackdrop(data)
        }
        videoView.start()
        // Fires while the video view is visible, so the callback from setListener reports the
        // video string.
        listener?.invoke()
    }

    private fun setImageBackdrop(data: Backdrop?) {
        // A null backdrop returns before the listener, so nothing is reported.
        if (data == null) return
        videoView.stopPlayback()
        videoView.isVisible = false
        imageView.isVisible = true

        // Load the backdrop image
        val request = ImageRequest.Builder(imageView.context).apply {
            data(data.image)
            target(imageView)
            crossfade(true)
            size(400, 250)
        }.build()
        imageView.context.imageLoader.enqueue(request)
        listener?.invoke()
    }

    /** Called whenever the backdrop changes, with the image or video now shown (null: none). */
    fun setListener(onChanged: (String?) -> Unit) {
        // With video "v" and image "i", this reports "v" while the video view is visible and "i"
        // after a fallback hides it.
        listener = { onChanged(shown?.let { it.video?.takeIf { v -> v.isNotBlank() && videoView.isVisible } ?: it.image }) }
    }

    private var shown: Backdrop? = null

    fun setBackdrop(backdrop: Backdrop?) {
        shown = backdrop
        if (backdrop == null) {
            imageView.setImageBitmap(null)
            imageView.isVisible = false
            videoView.stopPlayback()
            // Fires with shown already null, so the callback reports null.
            listener?.invoke()
            videoView.isVisible = false
            return
        }

        when {
            backdrop.video.isNullOrBlank().not() -> setVideoBackdrop(backdrop)
            backdrop.image.isNullOrBlank().not() -> setImageBackdrop(backdrop)
            else -> {
                // Neither a video nor an image is available
                noBackDropListener?.invoke()
            }
        }
    }
}
