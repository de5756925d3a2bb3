/*
 * Exercises the app's Room database on an in-memory instance built for each test and closed after
 * it. The first test instead writes a file and checks the schema version and the table list on
 * reopening. The other tests insert rows through the DAOs and read them back the way the sync and
 * the repositories do: channel replacement and paging, movie and series queries, watch-status
 * joins, favourites and reminders.
 */
package com.welbera.dataprovider.local

import androidx.paging.PagingSource
import androidx.room.Room
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.test.core.app.ApplicationProvider
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Favorite
import com.welbera.dataprovider.models.Movie
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.MovieStatus
import com.welbera.dataprovider.models.Reminder
import com.welbera.dataprovider.models.Series
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.SeriesStatus
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DPDatabaseTest {
    /**
     * A property initializer, so the new instance JUnit makes for each test gives that test its
     * own empty database.
     */
    private val db = Room.inMemoryDatabaseBuilder(
        ApplicationProvider.getApplicationContext(), DPDatabase::class.java
    ).build()

    @After
    fun close() = db.close()

    private fun channel(id: Int, name: String, category: Long) = Channel().apply {
        streamId = id; num = id; this.name = name; streamType = "live"; categoryId = category
    }

    /**
     * Loads a first page of the given size with placeholders off. The cast fails if the source
     * returns an error or an invalid result instead of a page.
     */
    private fun <T : Any> PagingSource<Int, T>.firstPage(size: Int) = runBlocking {
        load(PagingSource.LoadParams.Refresh(null, size, false)) as PagingSource.LoadResult.Page
    }

    @Test
    fun fileOpensAgainAtVersion12WithItsElevenTables() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // Any file left by an earlier run is deleted, so the first open creates the schema.
        val file = File(context.cacheDir, "iptvdb-test").apply { delete() }
        Room.databaseBuilder(context, DPDatabase::class.java, file.path).build().apply {
            // Asking for the writable database is what makes Room create and open the file.
            openHelper.writableDatabase
            close()
        }
        // The second open checks the stored identity hash against the one of DPDatabase_Impl.
        val reopened = Room.databaseBuilder(context, DPDatabase::class.java, file.path).build()
        val sqlite = reopened.openHelper.writableDatabase
        // Room's and Android's bookkeeping tables are excluded, so only entity tables are listed,
        // sorted by name.
        val tables = sqlite.query(
            "SELECT name FROM sqlite_master WHERE type='table' AND name NOT IN " +
                "('android_metadata','room_master_table','sqlite_sequence') ORDER BY name"
        ).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        assertEquals(12, sqlite.version)
        assertEquals(
            listOf("CatchupUpdated", "Category", "Channel", "Favorite", "History", "Movie",
                "MovieStatus", "Program", "Reminder", "Series", "SeriesStatus"),
            tables
        )
        reopened.close()
    }

    @Test
    fun channelSyncReplacesStaleRowsAndPagesACategory() = runBlocking {
        val dao = db.getChannelDao()
        dao.insertAll(listOf(channel(1, "One", 10), channel(2, "Two", 10), channel(3, "Three", 20)))
        // As the playlist sync does: drop what the server no longer lists, insert the rest.
        dao.runInTransaction {
            // Stale ids are those stored but missing from the server's list, here {1, 2, 3} minus
            // {1, 2, 4} = {3}. They are removed in chunks of at most 500 ids.
            val stale = db.getChannelDao().getChannelIds().subtract(setOf(1, 2, 4))
            stale.chunked(500).forEach { db.getChannelDao().removeChannels(it) }
            // Inserting after the removal, inside the same transaction, leaves ids 1, 2 and 4.
            it.insertAll(listOf(channel(4, "Four", 10)))
        }
        assertEquals(listOf(1, 2, 4), dao.getChannelIds().sorted())
        assertEquals("Two", dao.getChannel(2)!!.name)
        // updateChannel(10) returns the ids in category 10, which after the sync are 1, 2 and 4.
        assertEquals(listOf(1, 2, 4), dao.updateChannel(10))
        // A first page of size 2 from category 10's three channels gives One and Two, with nextKey
        // 2 as the offset of the next page and one item after it.
        val page = dao.queryChannels(10, false).firstPage(2)
        assertEquals(listOf("One", "Two"), page.data.map { it.name })
        assertEquals(2, page.nextKey)
        assertEquals(1, page.itemsAfter)
    }

    @Test
    fun moviesAndSeriesReadBackAsTheRepositoriesQueryThem() = runBlocking {
        val movies = db.getMovieDao()
        movies.insertAll(listOf(Movie().apply { streamId = 7; name = "Beta"; categoryId = 5 },
            Movie().apply { streamId = 8; name = "Alpha"; categoryId = 5 }))
        // The raw query joins each movie with its status row and counts its live favourites.
        // Ordering by name turns the inserted order Beta, Alpha into Alpha, Beta.
        val moviePage = movies.observeQuery(SimpleSQLiteQuery(
            "SELECT M.*,MS.position,MS.status,(SELECT COUNT(*) FROM Favorite WHERE reference=M.streamId " +
                "And type='movie' AND removed=0) AS is_favorite FROM Movie AS M LEFT JOIN MovieStatus MS " +
                "On M.streamId=MS.movieId WHERE categoryId=? ORDER BY M.name", arrayOf(5)
        )).firstPage(10)
        assertEquals(listOf("Alpha", "Beta"), moviePage.data.map { it.name })

        val series = db.getSeriesDao()
        series.insertAll(listOf(Series().apply { seriesId = 3; name = "Show"; categoryId = 9 }))
        val seriesPage = series.seriesPagingSource(SimpleSQLiteQuery("SELECT * FROM Series")).firstPage(10)
        assertEquals(listOf(3), seriesPage.data.map { it.seriesId })
        // After the only series is deleted, no id is left.
        series.deleteSeriesByIds(listOf(3))
        assertTrue(series.getAllSeriesIds().isEmpty())
    }

    @Test
    fun watchStatusIsSavedAndReadBack() = runBlocking {
        db.getMovieDao().insertAll(listOf(Movie().apply { streamId = 8; name = "Alpha" }))
        // The status row is keyed by the movie's id 8, so getById reads it back through the join
        // as status and position.
        db.getMovieStatusDao().insert(MovieStatus(8).apply { status = "watching"; position = 42L })
        val movie: MovieResult = db.getMovieDao().getById(8)!!
        assertEquals("watching", movie.status)
        assertEquals(42L, movie.position)

        db.getSeriesDao().insertAll(listOf(Series().apply { seriesId = 3; name = "Show" }))
        // SeriesStatus takes series 3 and episode 31. findStatus looks it up by episode, while
        // getSeriesInfo looks it up by series.
        db.getSeriesStatusDao().insert(SeriesStatus(3, 31).apply { status = "watched"; position = 5L })
        assertEquals("watched", db.getSeriesStatusDao().findStatus(31)!!.status)
        val show: SeriesResult = db.getSeriesDao().getSeriesInfo(3)!!
        assertEquals(31, show.episodeId)
        assertEquals(5L, show.position)
    }

    @Test
    fun favouriteIsAddedAndRemoved() = runBlocking {
        db.getChannelDao().insertAll(listOf(channel(1, "One", 10)))
        val favorites = db.getFavoriteDao()
        // As AddFavoriteCoroutine and RemoveFavoriteCoroutine write them.
        favorites.insert(Favorite(type = "live", reference = 1, order = favorites.deleteFavoritesByType("live") + 1))
        assertTrue(favorites.findFavorite("live", 1))
        // The channel's isFavorite turns true from the Favorite row alone; the Channel row itself
        // is not written again.
        assertTrue(db.getChannelDao().getChannel(1)!!.isFavorite)
        val listed = db.getChannelDao().observeFavorites().first() as List<*>
        assertEquals(listOf(1), listed.map { (it as ChannelResult).streamId })

        // Removal is written as another insert with removed set to 1. After it, neither
        // findFavorite nor the channel's flag counts the favourite.
        favorites.insert(Favorite(type = "live", reference = 1, removed = 1))
        assertFalse(favorites.findFavorite("live", 1))
        assertFalse(db.getChannelDao().getChannel(1)!!.isFavorite)
    }

    @Test
    fun expiredRemindersAreDeletedAndUpcomingOnesKept() = runBlocking {
        val reminders = db.getReminderDao()
        val now = System.currentTimeMillis()
        // Times are in milliseconds: the first reminder ran from two hours ago to one hour ago,
        // and the second starts in one hour and ends in two.
        reminders.insert(Reminder(1, "Old", "", 5, "Ch", now - 7_200_000, now - 3_600_000))
        reminders.insert(Reminder(2, "Next", "", 5, "Ch", now + 3_600_000, now + 7_200_000))
        // After deleteReminder, the raw count confirms that exactly one row remains in the table,
        // not merely that getUpcoming filters the old one out.
        reminders.deleteReminder()
        assertEquals(listOf(2), reminders.getUpcoming().map { it.id })
        assertEquals(1, db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM Reminder")
            .use { it.moveToFirst(); it.getInt(0) })
    }
}
