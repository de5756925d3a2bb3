/*
 * Runs the speed test's ping, download and upload coroutines in turn against StandinServer and
 * checks what each leaves in SpeedTestViewModel. The server's URLs reach the coroutines through
 * the speedtest.download.url and speedtest.upload.url system properties. A second case points the
 * download at a closed local port. It expects no ping value, a connection-error event and no
 * download progress.
 */
package app.fragment

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.coroutines.AppSettings
import app.speedtest.SpeedTestError
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import com.google.gson.GsonBuilder
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.Standin
import standin.StandinServer

/** The speed test's steps against the stand-in server, which the settings point them at. */
@RunWith(RobolectricTestRunner::class)
class SpeedTestTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Each call makes a fresh view model over AppSettings backed by a shelf file in the app's
     * files directory.
     */
    private fun viewModel() = SpeedTestViewModel(
        AppSettings(ShelfStore(ShelfFileStorage(File(app.filesDir, "shelf")), ShelfSerializer(GsonBuilder().create())))
    )

    @Before
    fun pointTheSpeedTestAtTheStandin() {
        StandinServer.start()
        // Set before each test and cleared after it, so the properties never carry into other test
        // classes; a test may still override one in between.
        System.setProperty("speedtest.download.url", Standin.baseUrl + "speedtest/random4000x4000.jpg")
        System.setProperty("speedtest.upload.url", Standin.baseUrl + "speed/empty.php")
    }

    @After
    fun clear() {
        System.clearProperty("speedtest.download.url")
        System.clearProperty("speedtest.upload.url")
    }

    @Test
    fun pingThenDownloadThenUploadReportTheirResults() = runBlocking {
        val viewModel = viewModel()

        // Each step's run() is awaited in order inside runBlocking before its results are read.
        PingTestCoroutine(viewModel).run()
        assertTrue(viewModel._pingState.value!! >= 0.0)

        DownloadTestCoroutine(viewModel).run()
        val download = viewModel.downloadProgress.value!!
        assertEquals(SpeedTestViewModel.TransferStatus.COMPLETED, download.status)
        assertTrue(download.speed > 0f)

        UploadTestCoroutine(viewModel).run()
        // Unlike the download, the upload's COMPLETED status is polled for, every 20 ms for up to
        // 60 seconds, before the final read.
        val deadline = System.currentTimeMillis() + 60_000
        while (viewModel.uploadProgress.value?.status != SpeedTestViewModel.TransferStatus.COMPLETED &&
            System.currentTimeMillis() < deadline) Thread.sleep(20)
        val upload = viewModel.uploadProgress.value!!
        assertEquals(SpeedTestViewModel.TransferStatus.COMPLETED, upload.status)
        assertTrue(upload.speed > 0f)
    }

    @Test
    fun anUnreachableServerGivesNoPingAndADownloadError() = runBlocking {
        // Port 1 on the loopback address is expected to refuse the connection, which drives the
        // error path.
        System.setProperty("speedtest.download.url", "http://127.0.0.1:1/speedtest/random4000x4000.jpg")
        val viewModel = viewModel()

        PingTestCoroutine(viewModel).run()
        assertEquals(null, viewModel._pingState.value)

        DownloadTestCoroutine(viewModel).run()
        // Idling the main looper lets any value posted to the main thread arrive before the event
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SpeedTestError.CONNECTION_ERROR, viewModel.event.value)
        assertEquals(null, viewModel.downloadProgress.value)
    }
}
