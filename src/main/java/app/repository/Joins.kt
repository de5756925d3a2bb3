package app.repository

/*
 * Names the callers use for repositories that exist under other names; each is joined with the
 * class that does that work.
 */
typealias AuthRepository = ApiClients
typealias CategoriesRepository = CategorySource
typealias FavoriteLocalSource = FavoriteRepository
typealias HistoryRepository = ContentSource
typealias ReminderRepository = PlaybackSource
typealias SearchRepository = AuthApiClient
typealias SharedRepository = SourcePair
typealias WatchStatusRepository = SourcePair
