package com.welbera.androidiptv.main.preview

import android.widget.ProgressBar

/** Shows [current] of [duration] (ms) as the bar's share in thousandths; no duration shows none. */
fun ProgressBar.setProgress(current: Long, duration: Long) {
    max = 1000
    progress = if (duration <= 0L) 0 else (current.coerceIn(0L, duration) * 1000 / duration).toInt()
}
