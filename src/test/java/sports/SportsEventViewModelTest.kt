package sports

import app.network.ApiConfig
import app.network.ApiService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.runBlocking
import movies.SignedInDevice
import movies.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import standin.Standin

@RunWith(RobolectricTestRunner::class)
class SportsEventViewModelTest {
    private val device = SignedInDevice()

    @After
    fun close() = device.db.close()

    private fun day(offset: Int) =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(System.currentTimeMillis() + offset * 86_400_000L))

    @Test
    fun theGuideListsADaysEventsOfASportAnEventsDetailsAndTheChannelsCarryingIt() {
        // The events service is the stand-in's, by the setting ApiConfig reads.
        System.setProperty("sports.api.url", Standin.baseUrl + "sportsdata/api/")
        val api = Retrofit.Builder().baseUrl(ApiConfig.baseUrl).addConverterFactory(GsonConverterFactory.create())
            .build().create(ApiService::class.java)
        val guide = SportsEventViewModel(device.remote(), device.appApi, device.settings, api, CoroutineExceptionHandler { _, _ -> })
        waitFor { guide.events.value.isNotEmpty() }

        assertEquals((0..3).map { day(it) }, guide.dates.value.map { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it) })
        assertEquals("Soccer", guide.selectedCategory.value!!.strSport)
        val today = guide.events.value
        assertEquals(listOf("5001"), today.map { it.getEventId() })
        assertEquals(listOf("Sport Live"), runBlocking { guide.eventChannels(today[0]) }.map { it.name })

        guide.selectDate(guide.dates.value[1])
        waitFor { guide.events.value.firstOrNull()?.getEventId() == "5002" }
        assertEquals(listOf("5002"), guide.events.value.map { it.getEventId() })

        guide.lookup("5001")
        waitFor { guide.lookupState.value != null }
        val event = guide.lookupState.value!!
        assertEquals("Harbor FC vs Port United", event.strEvent)
        // The event has no picture of its own: the sport's is shown.
        assertEquals(Standin.baseUrl + "sportsdata/img/soccer.jpg", event.strThumb)
    }
}
