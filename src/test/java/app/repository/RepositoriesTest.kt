/*
 * Runs the repositories against the server StandinServer starts, signing in with LoginCoroutine.
 * It then checks the stored settings, sync between two devices, catch-up caching and home
 * sections. A device here is a settings shelf in its own folder under filesDir plus its own
 * in-memory database. Two devices therefore share nothing locally, and whatever reaches the second
 * one must have passed through the server. Every database a test opens is tracked and closed after
 * it.
 */
package app.repository

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.api.AppApiHolder
import app.api.UserApiHolder
import app.api.XApiHolder
import app.coroutines.AppSettings
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import app.state2.AuthState
import app.state2.Result
import app.state2.cacheWrite
import com.google.gson.GsonBuilder
import com.welbera.dataprovider.local.DPDatabase
import com.welbera.dataprovider.models.CatchupUpdated
import com.welbera.dataprovider.models.WatchStatus
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeUserApi
import dev.cydalor.api.NativeXApi
import java.io.File
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandinServer

/**
 * The repositories against the stand-in panel and content server, each device with its own
 * settings shelf and in-memory database.
 */
@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Every database made by database() is added here, so close shuts them all however many a test
     * opened.
     */
    private val databases = mutableListOf<DPDatabase>()

    @Before
    fun startStandin() {
        StandinServer.start()
    }

    @After
    fun close() = databases.forEach { it.close() }

    /**
     * The device name is the shelf folder, so "phone" and "tv" keep separate settings.
     */
    private fun settings(device: String) =
        AppSettings(ShelfStore(ShelfFileStorage(File(app.filesDir, device)), ShelfSerializer(GsonBuilder().create())))

    private fun database() =
        Room.inMemoryDatabaseBuilder(app, DPDatabase::class.java).build().also { databases += it }

    private fun appApi() = AppApiHolder(NativeAppApi(0), Mutex())

    /**
     * Signs in with code 1234 and returns the AuthState. The tests read the login's results back
     * from the same settings afterwards.
     */
    private fun login(settings: AppSettings, username: String, password: String) = runBlocking {
        LoginCoroutine(ApiClients(settings, XApiHolder(NativeXApi(), Mutex()), appApi()), username, password, "1234")()
    }

    /** A device signed in as alice, its remote repository built as the app builds it. */
    private fun aliceDevice(device: String, db: DPDatabase = database()): RemoteRepository {
        // The settings are signed in before the repository is built, so the repository is created
        // for an account already in place.
        val settings = settings(device)
        login(settings, "alice", "alice-pw")
        return RemoteRepository(settings, XApiHolder(NativeXApi(), Mutex()), appApi(), UserApiHolder(NativeUserApi(), Mutex()), db)
    }

    @Test
    fun loginKeepsTheCodeServerAccountAndTokenForTheRepositories() {
        val settings = settings("phone")
        val state = login(settings, "alice", "alice-pw")
        assertEquals("alice", (state as AuthState.Success).user.username)
        assertEquals("1234", settings.code)
        assertEquals("standin:main", settings.encServer)
        assertEquals("alice", settings.user!!.username)
        // The stored server port must match the standin.port system property, compared as text.
        assertEquals(System.getProperty("standin.port"), settings.server!!.port.toString())
        val remote = RemoteRepository(settings, XApiHolder(NativeXApi(), Mutex()), appApi(), UserApiHolder(NativeUserApi(), Mutex()), database())
        // A repository built after login picks up the stored encServer and a non-empty access
        // token for its user API.
        assertEquals("standin:main", remote.api.cachedString)
        assertTrue(remote.userApi.api.accessToken.isNotEmpty())
    }

    @Test
    fun wrongPasswordIsRefusedAndNoAccountIsKept() {
        val settings = settings("phone")
        // A refused login leaves neither user nor userId set.
        assertEquals(AuthState.Invalid, login(settings, "alice", "wrong"))
        assertNull(settings.user)
        assertNull(settings.userId)
    }

    @Test
    fun favouritesChangedOnOneDeviceReachAnotherThroughTheServer() = runBlocking {
        val phone = aliceDevice("phone")
        val favorites = FavoriteRepository(phone.db.getFavoriteDao())
        favorites.addFavorite("movie", 201)
        favorites.addFavorite("live", 102)
        // After adding and then removing live 102, the tv's check below finds it flagged as
        // removed, so the removal travels with the sync.
        favorites.removeFavorite("live", 102)
        // The phone's sync must report true before the tv syncs.
        assertTrue(phone.syncFavorites())

        val tv = aliceDevice("tv")
        assertTrue(tv.syncFavorites())
        // Maps each category-0 entry, keyed by type and reference, to its removed flag: movie:201
        // to 0 and live:102 to 1.
        val synced = tv.db.getFavoriteDao().getFavoritesByCategory(0).associate { "${it.type}:${it.reference}" to it.removed }
        assertEquals(0, synced["movie:201"])
        assertEquals(1, synced["live:102"])
    }

    @Test
    fun watchStatusSavedOnOneDeviceReachesAnotherThroughTheServer() = runBlocking {
        val phone = aliceDevice("phone")
        val watchStatus = SourcePair(phone.db.getMovieStatusDao(), phone.db.getSeriesStatusDao())
        // Stores movie 202 at 90,000 ms as watching, in the phone's database only.
        MovieStatusUpdateContinuation(watchStatus, 202, 90_000L, WatchStatus.STATUS_WATCHING)()
        assertTrue(phone.syncWatchStatus())

        val tv = aliceDevice("tv")
        // The tv starts with an empty database, so the row read next can only have come from the
        // server.
        assertTrue(tv.syncWatchStatus())
        val status = tv.db.getMovieStatusDao().getById(202)!!
        assertEquals(90_000L, status.position)
        assertEquals(WatchStatus.STATUS_WATCHING, status.status)
    }

    @Test
    fun catchupIsFetchedOnceAndServedFromTheDatabaseFor24Hours() = runBlocking {
        val remote = aliceDevice("tv")
        val programs = remote.db.getProgramDao()
        // The first call fetches channel 101's catch-up and stores programmes, counted by
        // getProgramsByQuery.
        remote.updateCatchup(101)
        val fetched = programs.getProgramsByQuery()
        assertTrue(fetched > 0)

        // Deleting every programme means a second call that fetched again would show up as a
        // non-zero count.
        programs.deleteProgramsBefore(Long.MAX_VALUE)
        remote.updateCatchup(101)
        // A count of 0 shows the second call did not fetch again.
        assertEquals(0, programs.getProgramsByQuery())

        // Backdating the update record by 25 hours, past 24, makes the next call fetch again,
        // restoring the same count as the first fetch.
        remote.db.getCatchupUpdatedDao().insert(CatchupUpdated(101, System.currentTimeMillis() - 25.hours.inWholeMilliseconds))
        remote.updateCatchup(101)
        assertEquals(fetched, programs.getProgramsByQuery())
    }

    @Test
    fun homeSectionsAndTheirItemsComeFromThePanelForTheStoredCode() = runBlocking {
        val settings = settings("tv")
        val repository = AppRepository(appApi(), XApiHolder(NativeXApi(), Mutex()), settings, database(), File(app.filesDir, "themes"))
        // With no code stored yet, sections() reports ERROR.
        assertEquals(Result.ResultStatus.ERROR, repository.sections().status)

        // Writing code 1234 straight into the shelf, with no login, is enough for the section
        // calls to succeed.
        settings.store.entry("code").cacheWrite("1234")
        val sections = repository.sections().data!!
        assertEquals("Featured", sections.first().title)
        val items = repository.sectionItems(sections.first().id)
        assertEquals(Result.ResultStatus.SUCCESS, items.status)
        // The first section's items come back as one live, one movie and one series entry, in that
        // order.
        assertEquals(listOf("live", "movie", "series"), items.data!!.map { it.type })
    }
}
