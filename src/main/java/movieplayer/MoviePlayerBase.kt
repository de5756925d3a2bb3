package movieplayer

/** The movie player's base as the movie player names it: its Hilt base over the player screens' base. */
typealias MoviePlayerBaseFragment = app.player.movies.BaseMoviePlayerFragment

/** Saves the movie's progress every few seconds while it plays. */
typealias PositionTimerTask = app.player.movies.PlayerProgressTask
