/*
 * Each test runs SyncRepository against StandinServer, writing into a Room in-memory DPDatabase
 * and a file-backed AppSettings, then reads the tables back to check what a sync wrote and what it
 * removed. The repository is built once per test instance inside runBlocking. The server is
 * started first, then the XApiHolder gets the server URL that the app API returns for code 1234
 * along with the account's credentials, and the same user is written into the settings. The worker
 * test reuses that repository and settings, so the worker, the sync and the assertions all share
 * one database.
 */
package app.repository

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import app.api.AppApiHolder
import app.api.XApiHolder
import app.coroutines.AppSettings
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import app.state2.EpgSettings
import app.state2.cacheWrite
import com.google.common.collect.ImmutableMap
import com.google.gson.GsonBuilder
import com.welbera.androidiptv.workmanager.SyncWorker
import com.welbera.api.serverUrl
import com.welbera.dataprovider.local.DPDatabase
import com.welbera.dataprovider.models.Category
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.User
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeXApi
import epg.xmltv.ProgramSource
import java.io.File
import javax.inject.Provider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandinServer

/** Playlist and guide sync against the stand-in content server, into an in-memory DPDatabase. */
@RunWith(RobolectricTestRunner::class)
class SyncRepositoryTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The database is in-memory, so every test instance starts with empty tables; the After method
     * closes it.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, DPDatabase::class.java).build()

    // Logged in as alice: the panel's server for code 1234 and her credentials, as the login leaves them.
    private val settings = AppSettings(ShelfStore(ShelfFileStorage(File(app.filesDir, "shelf")), ShelfSerializer(GsonBuilder().create())))
    /**
     * runBlocking makes construction wait for the server start and the server URL lookup before
     * any test body runs. The !! makes construction throw if the lookup returns no data.
     */
    private val repository = runBlocking {
        StandinServer.start()
        val xApi = XApiHolder(NativeXApi(), Mutex())
        xApi.cachedString = AppApiHolder(NativeAppApi(0), Mutex()).serverUrl("1234").data!!.serverUrl
        xApi.xApi.username = "alice"
        xApi.xApi.password = "alice-pw"
        settings.store["user"].cacheWrite(User("alice", "alice-pw"))
        SyncRepository(xApi, db, settings, EpgSettings(db.getProgramDao()))
    }

    @After
    fun close() = db.close()

    @Test
    fun playlistSyncFillsTheDatabaseAndDropsWhatTheServerNoLongerLists() = runBlocking {
        // This live channel is one the server does not list. Its id, 999, must be gone from the id
        // list checked below.
        db.getChannelDao().insertAll(listOf(Channel().apply { streamId = 999; name = "Gone"; streamType = "live" }))

        // syncPlaylist takes a CoroutineScope, and the runBlocking scope is passed as it. The
        // status is checked before any table is read.
        assertEquals(SyncRepository.SyncStatus.COMPLETED, repository.syncPlaylist(this))

        // The DAO's flow is read once with first(). Its element type is not checked at compile
        // time, hence the suppressed cast. The lists below are compared in the order the DAO
        // returns them.
        @Suppress("UNCHECKED_CAST")
        fun categories(type: String) =
            runBlocking { (db.getCategoryDao().getCategoriesByType(type).first() as List<Category>).map { it.categoryName } }
        assertEquals(listOf("News", "Sports", "Radio"), categories("live"))
        assertEquals(listOf("Drama", "Comedy"), categories("movie"))
        assertEquals(listOf("Drama Series"), categories("series"))
        // The ids are sorted because the DAO's id order is not part of the assertion. 999 being
        // absent shows the stale row was dropped.
        assertEquals(listOf(101, 102, 103), db.getChannelDao().getChannelIds().sorted())
        assertTrue(db.getChannelDao().getChannel(103)!!.isRadio)
        assertEquals(false, db.getChannelDao().getChannel(101)!!.isRadio)
        assertEquals(listOf(201, 202), db.getMovieDao().getIds().sorted())
        assertEquals(listOf(301), db.getSeriesDao().getAllSeriesIds())
    }

    @Test
    fun epgSyncStoresTheServersGuideAndDropsOldProgrammes() = runBlocking {
        // The start is five days back, so this programme must not survive a guide sync.
        val old = DateTime.now().minusDays(5).millis
        db.getProgramDao().insertAll(listOf(Program(1, "Old", "", "news.one", old, old + 3_600_000)))
        var reported = 0

        // Only the callback's last value stays in reported. It is compared below with the count
        // the DAO gives.
        repository.syncPrograms("") { reported = it }

        // This is a raw COUNT(*) over Program with bound arguments, reading the single cell of the
        // first row; use closes the cursor.
        fun count(where: String, vararg args: Any) =
            db.query("SELECT COUNT(*) FROM Program WHERE $where", args).use { it.moveToFirst(); it.getInt(0) }
        assertEquals(0, count("title = ?", "Old"))
        assertTrue(reported > 0)
        // The reported count must match what getProgramsByQuery returns after the sync.
        assertEquals(reported, db.getProgramDao().getProgramsByQuery())
        assertTrue(count("channelId = ? AND title = ? AND description = ?", "news.one", "Morning Headlines", "The news of the hour.") > 0)
        // The programme on air now on the radio channel's guide.
        assertNotNull(db.getProgramDao().getProgramsByTitle("jazz.radio"))
        // The stand-in's guide runs two days ahead; only the coming day is kept.
        assertEquals(0, count("startTimestamp >= ?", ProgramSource.maxStartTime))
    }

    /**
     * The worker is created through a factory rather than a default constructor, so it receives
     * this test's repository and settings.
     */
    @Test
    fun syncWorkerBuiltThroughTheAppsWorkerFactoryRunsToSuccess() {
        // The factory as AppComponent2.inject builds it: providers keyed by worker class name.
        val factory = h0.a_2(ImmutableMap.of<String, Provider<Any>>(SyncWorker::class.java.name, Provider {
            h0.b_2<ListenableWorker> { context, params -> SyncWorker(context, params, repository, settings) }
        }))
        // The map is keyed by SyncWorker's class name, which is the name WorkManager passes when
        // it asks a worker factory for a worker.
        val worker = TestListenableWorkerBuilder<SyncWorker>(app).setWorkerFactory(factory).build()

        // doWork is called directly inside runBlocking, so no WorkManager scheduling takes part.
        // The epg_update entry and a non-zero programme count are checked after it.
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        assertNotNull(settings.store["epg_update"].get<Long>())
        assertTrue(runBlocking { db.getProgramDao().getProgramsByQuery() } > 0)
    }
}
