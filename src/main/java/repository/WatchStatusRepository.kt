package repository

/** The watch-status repository under the package the series player imports it from. */
typealias WatchStatusRepository = app.repository.WatchStatusRepository
