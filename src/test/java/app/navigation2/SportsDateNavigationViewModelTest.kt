/*
 * Builds SportsDateNavigationViewModel for a signed-in device and waits for its menu to fill from
 * the remote repository. It then checks the menu lists four consecutive days starting today.
 */
package app.navigation2

import androidx.lifecycle.SavedStateHandle
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import movies.SignedInDevice
import movies.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SportsDateNavigationViewModelTest {
    private val device = SignedInDevice()

    @After
    fun close() = device.db.close()

    @Test
    fun theDatesMenuListsThePanelsDaysWithEvents() {
        val dates = SportsDateNavigationViewModel(device.remote(), SavedStateHandle())
        waitFor { dates.menuItems.value.isNotEmpty() }

        // Today plus 0 to 3 days of 86,400,000 ms each, in the dd-MM-yyyy form the menu titles are
        // compared in.
        val days = (0..3).map { SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Date(System.currentTimeMillis() + it * 86_400_000L)) }
        assertEquals(days, dates.menuItems.value.map { it.title })
        // Ids run from 1, one per day, in the same order as the titles.
        assertEquals(listOf(1, 2, 3, 4), dates.menuItems.value.map { it.id })
    }
}
