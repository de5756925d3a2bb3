/*
 * Builds LiveControllerViewModel over an in-memory database and file-backed settings. It checks
 * how showing the controls interacts with the programme info and with the hide timer. Showing the
 * controls hides the info at once. The controls then stay up until a delayed hide, which the test
 * waits for on the wall clock while draining the main looper.
 */
package app.player.controller

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.api.AppApiHolder
import app.api.UserApiHolder
import app.api.XApiHolder
import app.coroutines.AppSettings
import app.repository.ChannelRepository
import app.repository.ProgramRepository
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
import kotlinx.coroutines.sync.Mutex
import network.AuthInterceptor
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The live controls' visibility rules. */
@RunWith(RobolectricTestRunner::class)
class LiveControllerViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Fields initialise in declaration order, so db and settings exist before the view model built
     * from them.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, DPDatabase::class.java).build()
    private val settings = AppSettings(ShelfStore(ShelfFileStorage(File(app.filesDir, "shelf")), ShelfSerializer(GsonBuilder().create())))
    private val viewModel = LiveControllerViewModel(
        ChannelRepository(db.getChannelDao(), db.getProgramDao()),
        ProgramRepository(settings, AuthInterceptor(), db.getProgramDao()),
        RemoteRepository(settings, XApiHolder(NativeXApi(), Mutex()), AppApiHolder(NativeAppApi(0), Mutex()), UserApiHolder(NativeUserApi(), Mutex()), db),
    )

    @After
    fun close() = db.close()

    @Test
    fun controlsReplaceTheProgrammeInfoAndHideTenSecondsAfterTheLastShow() {
        // delayedToHide = false shows the info without a hide timer of its own, so any change to
        // it afterwards comes from showControls.
        viewModel.showProgramInfo(delayedToHide = false)
        // Taken before showControls, so the elapsed time measured below covers the controls' whole
        // time on screen.
        val shown = System.currentTimeMillis()
        viewModel.showControls()
        assertTrue(viewModel.state.value.isControlsVisible)
        assertFalse(viewModel.state.value.isProgramInfoVisible)

        // The hide runs on the app's background dispatcher, on the wall clock.
        while (viewModel.state.value.isControlsVisible && System.currentTimeMillis() - shown < 15_000) {
            // Draining the main looper lets anything the background hide posts there reach state.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        // The loop gives up at 15 seconds. The controls must be gone by then but not before 10
        // seconds, which places the hide between 10 and 15 seconds after they were shown.
        assertFalse(viewModel.state.value.isControlsVisible)
        assertTrue(System.currentTimeMillis() - shown >= 10_000)
    }
}
