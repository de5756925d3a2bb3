package app.main2

/** The live player's mode under the name most of its callers use. */
typealias PlaybackMode = PlayerMode
