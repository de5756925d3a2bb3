/*
 * Snapshot of the controls' visibility, playback flag and times, which the view model keeps in
 * seconds.
 */
package app.player.controller

data class ControllerState(
    val isControlsVisible: Boolean,
    val isProgramInfoVisible: Boolean,
    val isDpadVisible: Boolean,
    val isPlaying: Boolean,
    val subtitle: String,
    val totalTime: Long,
    val playingTime: Long,
    val info: String
)
