package app.repository

/** The stored watch status of one episode (by the episode's id), or null. */
suspend fun WatchStatusRepository.getSeriesStatus(episodeId: Int) =
    SeriesPositionContinuation(this, episodeId)()

/** Stores the position and status ("watching" / "watched") reached in one episode of a series. */
suspend fun WatchStatusRepository.updateStatus(seriesId: Int, episodeId: Int, timestamp: Long, note: String) =
    SeriesStatusUpdateContinuation(this, seriesId, episodeId, timestamp, note)()

/** A series' details, seasons and episodes from the content server, or null. */
suspend fun RemoteRepository.getSeriesInfo(seriesId: Int) = SeriesInfoLoader(this, seriesId).load()

/** A series' seasons from the content server, in season order; empty when it has none. */
suspend fun RemoteRepository.loadSeasons(seriesId: Int) = SeasonsLoader(this, seriesId).load()
