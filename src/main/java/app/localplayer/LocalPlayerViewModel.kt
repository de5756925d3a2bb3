package app.localplayer

/** The local player's view model under the package the dependency graph names it by. */
typealias LocalPlayerViewModel = app.ui.player.LocalPlayerViewModel
