/*
 * Shows loaded or error drawables in an ImageView and keeps any animated drawable running only
 * while an observed lifecycle is started. onStart and onStop set isStarted and re-apply it to the
 * current drawable. Each new drawable first stops the old animation, then is set and started or
 * stopped to match.
 */
package image.animation

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ImageViewAnimationTarget(
  /** The target view to load the drawable into. */
  val imageView: ImageView
) : DefaultLifecycleObserver {
  /** True while the lifecycle owner is started. */
  var isStarted: Boolean = false

  val view: View get() = imageView

  override fun onStart(owner: LifecycleOwner) {
    isStarted = true
    updateAnimation()
  }

  override fun onStop(owner: LifecycleOwner) {
    isStarted = false
    updateAnimation()
  }

  fun onSuccess(result: Drawable) = setDrawable(result)

  fun onError(error: Drawable?) = setDrawable(error)

  override fun onCreate(owner: LifecycleOwner) {
    super.onCreate(owner)
  }

  override fun onDestroy(owner: LifecycleOwner) {
    super.onDestroy(owner)
  }

  /** Start/stop animation based on the current value of [isStarted]. */
  private fun updateAnimation() {
    // A cleared view or a drawable that is not Animatable leaves nothing to start or stop.
    val drawable = imageView.drawable ?: return
    (drawable as? Animatable)?.apply {
      if (isStarted) start() else stop()
    }
  }

  /** Replace the target's current drawable. */
  private fun setDrawable(drawable: Drawable?) {
    (imageView.drawable as? Animatable)?.stop()
    imageView.setImageDrawable(drawable)
    // Without this, an animated result arriving while started would stay still until the next
    // onStart.
    updateAnimation()
  }

  /**
   * Two targets are equal when their imageViews are equal, matching hashCode below.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ImageViewAnimationTarget) return false
    return imageView == other.imageView
  }

  override fun hashCode(): Int {
    return imageView.hashCode()
  }
}
