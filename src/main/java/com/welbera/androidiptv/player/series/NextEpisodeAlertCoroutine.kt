/*
 * One pass of the end-of-episode check, run on the main thread: at the end of the episode it
 * advances to the next one when allowed, then sets or clears the countdown message on the given
 * binding's controller.
 */
package com.welbera.androidiptv.player.series

import app.binding.MoviePlayerBinding
import com.welbera.androidiptv.views.showMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SeriesPlayerFragment.alertCoroutine(alert: MoviePlayerBinding) {
    // Returns only when a job exists and is no longer active; with no job yet, the check still
    // runs.
    if (alertJob?.isActive == false) return

    withContext(Dispatchers.Main) {
        // Integer division counts any remainder under one second as the end, for example 999 ms
        // gives 0.
        if ((player.duration - player.position) / 1000 == 0L) {
            alertJob?.cancel()
            if (autoPlayNext &&
                playbackController.episodesState.value.index < (playbackController.episodesState.value.episodes.size - 1)) {
                playbackController.setStartPosition(0)
                playbackController.setEpisodes(
                    playbackController.episodesState.value.index + 1,
                    playbackController.episodesState.value.episodes
                )
                playEpisode()
            }
        }

        val secRemaining = (player.duration - player.position)/1000
        if (secRemaining in 1..34 && autoPlayNext &&
            playbackController.episodesState.value.index < (playbackController.episodesState.value.episodes.size - 1)) {
            alert.movieController.showMessage("Next episode will play in $secRemaining seconds")
        } else {
            alert.movieController.showMessage("")
        }
    }
}
