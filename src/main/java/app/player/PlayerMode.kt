package app.player

/** The live player's mode, as the guide menu imports it. */
typealias PlayerMode = app.main2.PlayerMode
