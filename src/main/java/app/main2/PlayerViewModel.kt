package app.main2

/** The live player's controls view model, which a pushed refresh for its topic reloads (TimeFormatCallback). */
typealias PlayerViewModel = app.player.controller.LiveControllerViewModel
