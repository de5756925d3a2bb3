package app.preview

/** The preview's look while the player changes mode: the animation runs, or the video is back. */
enum class PreviewState { Animating, Restored }
