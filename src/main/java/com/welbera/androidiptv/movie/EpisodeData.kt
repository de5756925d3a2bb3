package com.welbera.androidiptv.movie

/** A result code carried to a ResultCallback (ActionRunnable's last kind). */
class EpisodeData(val code: Int)
