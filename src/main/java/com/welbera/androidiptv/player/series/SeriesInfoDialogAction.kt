/*
 * Fetches the series info, then shows it in a dialog with the current episode selected; picking an
 * episode makes it current in the existing list and plays it.
 */
package com.welbera.androidiptv.player.series

import app.dialog.SeriesInfoDialog

internal suspend fun SeriesPlayerFragment.episodeInfoDialog() {
    val info = playbackController.fetchSeriesInfo()

    SeriesInfoDialog().apply {

        seriesInfo = info
        selectedEpisodeIndex = playbackController.episodesState.value.index
        episodes = playbackController.episodesState.value.episodes.toList()

        episodeAdapter.onItemClick = { item ->
            val position = episodes.indexOf(item)
            playbackController.setEpisodes(position, playbackController.episodesState.value.episodes)
            playEpisode()
        }
    }.show(childFragmentManager, "series_info")
}
