package app.main2

/** Where the live player shows: in the main screen's preview box or over the whole screen. */
enum class PlayerMode { PREVIEW, FULLSCREEN }
