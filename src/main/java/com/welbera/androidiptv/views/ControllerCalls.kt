package com.welbera.androidiptv.views

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.welbera.androidiptv.R

// The controller calls the player screens make in other forms than MovieController declares them.

fun MovieController.setOnExternalPlayer(action: () -> Unit) {
    onExternalPlayer = action
}

fun MovieController.setOnInfo(action: () -> Unit) {
    onInfo = action
}

fun MovieController.setOnCancel(action: () -> Unit) {
    onCancel = action
}

fun MovieController.setTitle(title: String?) {
    this.title = title
}

/** The line over the controls that tells of the next episode; blank hides it. */
fun MovieController.showMessage(message: String) {
    setNextEpisode(message)
}

/** Puts [view] (a screen's info card) over the video, in the controller's overlay container, as wide as the screen. */
fun MovieController.addOverlay(view: View) {
    binding.overlayContainer.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
}

/** The controller's views as the player screens reach them. */
val MovieController.binding: ControllerViews get() = ControllerViews(this)

class ControllerViews(root: View) {
    val controls: View = root.findViewById<View>(R.id.controlsLayout)!!

    /** The button the OK key presses while the controls show: play / pause, which they focus. */
    val okButton: View = root.findViewById<View>(R.id.playPauseButton)!!
    /** The next-episode line (showMessage). */
    @JvmField
    val nextEpisode: View = root.findViewById<View>(R.id.nextEpisode)!!
    val overlayContainer: FrameLayout = root.findViewById<FrameLayout>(R.id.overlayContainer)!!
}
