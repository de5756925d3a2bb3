/*
 * Builds an AppsViewModel the way the app wires it, then checks that its app list loads. The
 * settings live in a Gson-serialized file store, the API holders each get their own Mutex, and the
 * data lives in an in-memory Room database. The app and X API holders are shared by both
 * repositories. loadApps works asynchronously, so the test pumps the main looper until the apps
 * LiveData has a value, and then expects exactly one package.
 */
package com.welbera.androidiptv.main.apps

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.api.AppApiHolder
import app.api.UserApiHolder
import app.api.XApiHolder
import app.coroutines.AppSettings
import app.repository.AppRepository
import app.repository.FavoriteLocalSource
import app.repository.RemoteRepository
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import com.google.gson.GsonBuilder
import com.welbera.dataprovider.local.DPDatabase
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeUserApi
import dev.cydalor.api.NativeXApi
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandinServer

/** The apps screen's list comes from the panel's app store. */
@RunWith(RobolectricTestRunner::class)
class AppsViewModelTest {
    @Test
    fun theAppStoreListIsLoaded() {
        // The server is started before any API holder is built or used.
        StandinServer.start()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Settings are kept in their own "apps" folder under filesDir, so this test's settings
        // stay apart from the "data" folder the AppRepository uses.
        val settings = AppSettings(ShelfStore(ShelfFileStorage(File(app.filesDir, "apps")), ShelfSerializer(GsonBuilder().create())))
        val appApi = AppApiHolder(NativeAppApi(0), Mutex())
        val xApi = XApiHolder(NativeXApi(), Mutex())
        // Room rejects main-thread queries by default, and the test drives everything from the
        // main thread under Robolectric.
        val db = Room.inMemoryDatabaseBuilder(app, DPDatabase::class.java).allowMainThreadQueries().build()
        // Any uncaught coroutine exception is rethrown instead of being swallowed.
        val handler = CoroutineExceptionHandler { _, e -> throw e }
        // Built as the view-model map builds it, then the shared sources set after construction.
        val viewModel = AppsViewModel(
            RemoteRepository(settings, xApi, appApi, UserApiHolder(NativeUserApi(), Mutex()), db),
            AppRepository(appApi, xApi, settings, db, File(app.filesDir, "data")),
            FavoriteLocalSource(db.getFavoriteDao()),
            handler
        ).apply { dispatcherProvider = handler }

        viewModel.loadApps()
        // Polls for at most 60 seconds of real time. If the deadline passes with apps still null,
        // the !! below fails the test.
        val deadline = System.currentTimeMillis() + 60_000
        while (viewModel.apps.value == null && System.currentTimeMillis() < deadline) {
            // Idling the main looper runs work posted to it, such as LiveData updates. The short
            // real sleep lets background threads move on between passes.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        // single() fails on an empty list and on more than one app.
        assertEquals("com.example.tvguide", viewModel.apps.value!!.single().packageName)
        db.close()
    }
}
