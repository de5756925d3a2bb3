/*
 * Builds MainViewModel from the same repositories the app passes it, over an in-memory Room
 * database, a file-backed settings shelf and a test WorkManager. The test seeds an "epg_update"
 * entry, resets the sync state and calls syncPlaylist. It then expects the entry gone and exactly
 * one SyncWorker job enqueued. The settings, the store and the API holders are single instances
 * passed to every repository that takes them.
 */
package app.mainscreen

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.api.AppApiHolder
import app.api.UserApiHolder
import app.api.XApiHolder
import app.coroutines.AppSettings
import app.repository.AppRepository
import app.repository.ChannelRepository
import app.repository.ProgramRepository
import app.repository.RemoteRepository
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import app.state2.cacheWrite
import com.google.gson.GsonBuilder
import com.welbera.androidiptv.workmanager.SyncWorker
import com.welbera.dataprovider.local.DPDatabase
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeUserApi
import dev.cydalor.api.NativeXApi
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.sync.Mutex
import network.AuthInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun syncPlaylistForgetsTheLastSyncAndSchedulesTheGuideSync() {
        // With the synchronous executor, WorkManager's bookkeeping runs on the calling thread.
        // That way the enqueued job is already listed when getWorkInfosForUniqueWork is called
        // right after syncPlaylist.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        val store = ShelfStore(ShelfFileStorage(File(app.filesDir, "shelf")), ShelfSerializer(GsonBuilder().create()))
        val settings = AppSettings(store)
        // Seeds a last-sync time, so the later assertNull shows syncPlaylist cleared it rather
        // than it never having been set.
        store.entry("epg_update").cacheWrite(1_700_000_000_000L)
        val db = Room.inMemoryDatabaseBuilder(app, DPDatabase::class.java).build()
        val appApi = AppApiHolder(NativeAppApi(0), Mutex())
        val xApi = XApiHolder(NativeXApi(), Mutex())
        // Built as the view-model factory builds it (AppComponentImpl, case 23).
        val viewModel = MainViewModel(
            app,
            ChannelRepository(db.getChannelDao(), db.getProgramDao()),
            ProgramRepository(settings, AuthInterceptor(), db.getProgramDao()),
            RemoteRepository(settings, xApi, appApi, UserApiHolder(NativeUserApi(), Mutex()), db),
            appApi,
            AppRepository(appApi, xApi, settings, db, File(app.filesDir, "data")),
            settings,
            store,
            CoroutineExceptionHandler { _, _ -> },
            SavedStateHandle()
        )

        // resetSyncState runs first, then syncPlaylist with an empty argument. The assertions
        // below check what this pair leaves behind.
        viewModel.resetSyncState()
        viewModel.syncPlaylist("")

        assertNull(store.entry("epg_update").read(Long::class))
        // The unique work is named after SyncWorker's class name. One entry in ENQUEUED means it
        // was scheduled once and is not yet running.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(SyncWorker::class.java.name).get()
        assertEquals(1, work.size)
        assertEquals(WorkInfo.State.ENQUEUED, work[0].state)
        // The in-memory database is closed here by hand, since this class has no @After.
        db.close()
    }
}
