package com.welbera.androidiptv.main

/**
 * What the live controller's buttons put the player in: live, paused, rewinding, or back to the
 * preview (which is the screen's mode, app.main2.PlayerMode.PREVIEW).
 */
enum class PlaybackMode { LIVE, PAUSE, REWIND, PREVIEW }
