package app.main2

/** The playlist's item under the name the guide imports. */
typealias PlaylistItem = PlaylistManager.PlaylistItem
