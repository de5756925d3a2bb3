package app.navigation.categories

/** The sports categories come from the API service's sports calls. */
typealias SportsRepository = app.network.ApiService
