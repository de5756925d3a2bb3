package app.preview

import app.main2.PlaylistManager

/** Makes the one channel [streamId] the playlist, which starts its playback. */
internal fun playStream(viewModel: LivePlayerViewModel, streamId: Int) {
    viewModel.playlistManager.setPlaylist(listOf(PlaylistManager.PlaylistItem(streamId)), 0, null)
}
