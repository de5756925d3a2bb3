/*
 * A single test starts StandinServer, builds AddEpgViewModel over a file-backed AppSettings and
 * passes three URLs to checkEpgValidity. A server path that is not a guide and an unreachable port
 * must both be refused, leaving settings.addEpg empty. Only the guide file is accepted and written
 * there. A second view model built on the same settings then reads that URL as its defaultName.
 */
package app.settings.epg

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.coroutines.AppSettings
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import com.google.gson.GsonBuilder
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.Standin
import standin.StandinServer

/** An added EPG source is checked by its headers and kept as the source the next EPG sync reads. */
@RunWith(RobolectricTestRunner::class)
class AddEpgViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun anXmltvSourceIsKeptAndAnythingElseRefused() = runBlocking {
        StandinServer.start()
        val settings = AppSettings(ShelfStore(ShelfFileStorage(File(app.filesDir, "epg")), ShelfSerializer(GsonBuilder().create())))
        val viewModel = AddEpgViewModel(settings)

        // This URL is served but is not a guide file, so the check must return false.
        assertFalse(viewModel.checkEpgValidity(Standin.baseUrl + "panel/config"))
        // Port 1 on localhost: the connection fails, and the check must return false instead of
        // throwing.
        assertFalse(viewModel.checkEpgValidity("http://127.0.0.1:1/guide.xml"))
        assertEquals("", settings.addEpg)

        val source = Standin.baseUrl + "files/epg/guide.xml"
        assertTrue(viewModel.checkEpgValidity(source))
        assertEquals(source, settings.addEpg)
        assertEquals(source, AddEpgViewModel(settings).defaultName)
    }
}
