/*
 * Checks that the details view model turns its current selection into loaded details. A series
 * sent by id through sendEvent loads a SeriesInfo from the signed-in device's remote. An app
 * posted through postEvent comes back as the very same object.
 */
package app.details

import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.SeriesInfo
import kotlinx.coroutines.runBlocking
import movies.SignedInDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MovieEventTypeTest {
    private val device = SignedInDevice()

    @After
    fun close() = device.db.close()

    /**
     * Built as an anonymous subclass, with remoteRepository set at construction, before any event
     * is sent.
     */
    private val viewModel = object : MovieEventType() {}.apply { remoteRepository = device.remote() }

    /**
     * Null when toDetailsItem gives nothing for the current selection, otherwise whatever
     * loadDetails returns for it, run to completion under runBlocking.
     */
    private fun shown(): Any? = runBlocking { viewModel.toDetailsItem(viewModel.selectedItem.value)?.let { viewModel.loadDetails(it) } }

    @Test
    fun aSeriesSentByIdShowsItsDetailsAndAnAppShowsItself() {
        viewModel.sendEvent(MovieEventType.Event(MovieEventType.Kind.SERIES, 301))
        assertEquals("Harbor Town", (shown() as SeriesInfo).name)

        val app = AppItem(1, "TV Guide", "com.example.tvguide", "", "A programme guide", "", "", "")
        viewModel.postEvent(SelectionEvents.Event(SelectionEvents.Type.APP, app))
        assertSame(app, shown())
    }
}
