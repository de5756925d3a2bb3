package app.navigation.categories

/** The sports categories come from the panel's sports calls. */
typealias SportsRepository = app.repository.RemoteRepository
