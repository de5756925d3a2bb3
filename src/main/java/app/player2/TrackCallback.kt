package app.player2

/** A track dialog's choice handed back to the player screen: [PlayerInfoHandler] (kind 0 = audio). */
typealias TrackCallback = PlayerInfoHandler
