/*
 * Brings the local database in line with the server in six independent steps: live, movie and
 * series categories, then channels, movies and series. Each step has its own try block, so a
 * failing step is counted and its stack trace printed while later steps still run. Each step that
 * finishes adds its elapsed wall-clock time to a running total. The error count then picks the
 * returned status.
 */
package app.repository

import app.state2.log
import kotlinx.coroutines.CoroutineScope

/**
 * coroutineScope serves only as the receiver for log calls; the steps run sequentially in the
 * caller's coroutine.
 */
internal suspend fun SyncRepository.syncPlaylist(coroutineScope: CoroutineScope): SyncRepository.SyncStatus {
    var cumulativeTime = 0L
    // Counts failed steps, so it ranges from 0 to 6.
    var errorCount = 0

    // Categories of live streams
    try {
        var now = System.currentTimeMillis()
        // fetch live categories
        val categories = xApiHolder.liveCategories()
        // A null payload saves nothing, yet the step still counts as a success and its time is
        // added.
        categories.data?.let {
            this@syncPlaylist.saveCategories(it, "live")
        }
        // now first holds the start timestamp and is then reused for the elapsed milliseconds;
        // 1500 ms is logged as 1.5 seconds.
        now = System.currentTimeMillis() - now
        coroutineScope.log("Took ${now / 1000.0} seconds to update live categories", "PlaylistSync")
        cumulativeTime += now
    } catch (e: Exception) {
        errorCount++
        e.printStackTrace()
    }

    // Categories of movies
    try {
        var now = System.currentTimeMillis()
        // fetch movie categories
        val categories = xApiHolder.movieCategories()
        categories.data?.let {
            this@syncPlaylist.saveCategories(it, "movie")
        }
        now = System.currentTimeMillis() - now
        coroutineScope.log("Took ${now / 1000.0} seconds to update movie categories", "PlaylistSync")
        cumulativeTime += now
    } catch (e: Exception) {
        errorCount++
        e.printStackTrace()
    }

    // Categories of series
    try {
        var now = System.currentTimeMillis()
        // fetch series categories
        val categories = xApiHolder.seriesCategories()
        categories.data?.let {
            this@syncPlaylist.saveCategories(it, "series")
        }
        now = System.currentTimeMillis() - now
        coroutineScope.log("Took ${now / 1000.0} seconds to update series categories", "PlaylistSync")
        cumulativeTime += now
    } catch (e: Exception) {
        errorCount++
        e.printStackTrace()
    }

    // Live streams / channels
    try {
        var now = System.currentTimeMillis()
        val channels = xApiHolder.liveStreams()
        // Logs "null" as the count when the server returned no data.
        coroutineScope.log("Got ${channels.data?.size} channels. Updating database", "PlaylistSync")
        val dao = database.getChannelDao()
        dao.runInTransaction {
            // A null list returns only from the transaction lambda, so stored channels are left as
            // they are rather than all being deleted.
            val res = channels.data ?: return@runInTransaction

            val idsInServer = res.map {
                // Sets isRadio on each object as a side effect of the map, before insertAll stores
                // those same objects.
                it.isRadio = it.streamType == "radio_streams"
                it.streamId
            }

            // remove stored channels that the server no longer lists
            database.getChannelDao().getChannelIds()
                .subtract(idsInServer.toSet())
                .chunked(500)
                .forEach {
                    // Each call gets at most 500 stale ids; for example, 1200 stale ids become
                    // batches of 500, 500 and 200.
                    database.getChannelDao().removeChannels(it)
                }

            // Inserts after the removals inside the same transaction, so stale rows disappear and
            // fresh rows land together.
            database.getChannelDao().insertAll(res)
        }
        now = System.currentTimeMillis() - now
        coroutineScope.log("Took ${now / 1000.0} seconds to update channels", "PlaylistSync")
        cumulativeTime += now
    } catch (e: Exception) {
        errorCount++
        e.printStackTrace()
    }

    // movies
    try {
        var now = System.currentTimeMillis()
        val movies = xApiHolder.movies()
        val dao = database.getMovieDao()
        dao.runInTransaction {
            // Same pattern as channels, but movie rows get no extra field set before storing.
            val res = movies.data ?: return@runInTransaction

            val idsInServer = res.map {
                it.streamId
            }

            // remove stored movies that the server no longer lists
            database.getMovieDao().getIds()
                .subtract(idsInServer.toSet())
                .chunked(500)
                .forEach {
                    database.getMovieDao().deleteByIds(it)
                }

            database.getMovieDao().insertAll(res)
        }
        now = System.currentTimeMillis() - now
        coroutineScope.log("Took ${now / 1000.0} seconds to update movies", "PlaylistSync")
        cumulativeTime += now
    } catch (e: Exception) {
        errorCount++
        e.printStackTrace()
    }

    // series
    try {
        var now = System.currentTimeMillis()
        val series = xApiHolder.series()
        val dao = database.getSeriesDao()
        dao.runInTransaction {
            val res = series.data ?: return@runInTransaction

            // Series are matched by seriesId, not streamId as channels and movies are.
            val idsInServer = res.map { it.seriesId }

            // remove stored series that the server no longer lists
            database.getSeriesDao().getAllSeriesIds()
                .subtract(idsInServer.toSet())
                .chunked(500)
                .forEach {
                    database.getSeriesDao().deleteSeriesByIds(it)
                }

            database.getSeriesDao().insertAll(res)
        }
        now = System.currentTimeMillis() - now
        coroutineScope.log("Took ${now / 1000.0} seconds to update series", "PlaylistSync")
        cumulativeTime += now
    } catch (e: Exception) {
        errorCount++
        e.printStackTrace()
    }

    // The total leaves out the time spent in steps that threw.
    coroutineScope.log("Took ${cumulativeTime / 1000.0} seconds to update playlist in total", "PlaylistSync")

    // One failed step is enough to yield COMPLETED_WITH_ERROR.
    return if (errorCount == 0) {
        SyncRepository.SyncStatus.COMPLETED
    } else {
        SyncRepository.SyncStatus.COMPLETED_WITH_ERROR
    }
}
