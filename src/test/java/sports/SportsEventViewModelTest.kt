package sports

import app.network.ApiConfig
import app.network.ApiService
import com.welbera.dataprovider.models.SportsDbCategory
import com.welbera.dataprovider.models.SportsDbEvent
import com.welbera.dataprovider.models.SportsDbEventDetail
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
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

    /**
     * Adds offset times 86,400,000 ms to the current time and formats it in the default time zone,
     * so day(0) is today's date and day(1) tomorrow's.
     */
    private fun day(offset: Int) =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(System.currentTimeMillis() + offset * 86_400_000L))

    /** An events service whose sports and each sport's events come when the test lets them. */
    private class SlowService : ApiService {
        // fetchCategories suspends on this until sportsIn completes it.
        val sports = CompletableDeferred<List<SportsDbCategory.Sport>>()
        // computeIfAbsent gives the test and fetchEventsWithKey the same deferred for a sport,
        // whichever of them asks first.
        val events = ConcurrentHashMap<String, CompletableDeferred<List<SportsDbEvent.Filter>>>()
        /** The loads asked ("sport day"), and those cancelled. */
        val asked = CopyOnWriteArrayList<String>()
        val cancelled = CopyOnWriteArrayList<String>()

        fun events(sport: String) = events.computeIfAbsent(sport) { CompletableDeferred() }

        fun sportsIn() = sports.complete(listOf(SportsDbCategory.Sport(strSport = "Soccer"), SportsDbCategory.Sport(strSport = "Tennis")))

        override suspend fun fetchEventsWithKey(key: String, day: String, sport: String): SportsDbEvent {
            asked += "$sport $day"
            // A coroutine cancelled while awaiting records the sport and rethrows, so it still
            // ends as cancelled.
            return try { SportsDbEvent(events(sport).await()) } catch (e: CancellationException) { cancelled += sport; throw e }
        }

        override suspend fun fetchCategories(key: String) = SportsDbCategory(sports.await())

        // Lookups answer at once with an empty detail.
        override suspend fun lookupEventWithKey(key: String, id: String) = SportsDbEventDetail()
    }

    /**
     * The handler drops any error reported to it, so a failed load doesn't end the test.
     */
    private fun guide(service: SlowService) =
        SportsEventViewModel(device.remote(), device.appApi, device.settings, service, CoroutineExceptionHandler { _, _ -> })

    @Test
    fun theEventsOfASportPickedWhileAnOlderPicksLoadIsSlowStayWhenThatLoadEnds() {
        // The sports are ready before the guide exists, so its first load starts without waiting.
        val service = SlowService().apply { sportsIn() }
        val guide = guide(service)
        // The panel's first category, Soccer, is loading when Tennis is picked; Tennis's events come first.
        waitFor { service.asked.isNotEmpty() }
        guide.selectCategory(SportsDbCategory.Sport(strSport = "Tennis"))
        // A second request means Tennis's load has started while Soccer's is still pending.
        waitFor { service.asked.size == 2 }
        service.events("Tennis").complete(listOf(SportsDbEvent.Filter(idEvent = "5003")))
        // Tennis's events are shown before Soccer's load is released, so Soccer's result comes
        // last.
        waitFor { guide.events.value.isNotEmpty() }
        service.events("Soccer").complete(listOf(SportsDbEvent.Filter(idEvent = "5001")))
        // Soccer's load has ended: cancelled, or with its events written.
        waitFor { "Soccer" in service.cancelled || guide.events.value.map { it.getEventId() } == listOf("5001") }
        assertEquals(listOf("5003"), guide.events.value.map { it.getEventId() })
    }

    @Test
    fun aDayPickedWhileTheSportsListLoadsStaysPicked() {
        val service = SlowService()
        val guide = guide(service)
        // The test relies on the dates being filled while fetchCategories is still suspended.
        // Otherwise this wait never ends.
        waitFor { guide.dates.value.isNotEmpty() }
        guide.selectDate(guide.dates.value[1])
        // Once the sports are in, the guide loads the first sport's events of the picked day, not of the first.
        service.sportsIn()
        waitFor { service.asked.isNotEmpty() }
        // Exactly one request: nothing was fetched for the first day before the pick.
        assertEquals(listOf("Soccer ${day(1)}"), service.asked)
    }

    @Test
    fun theGuideListsADaysEventsOfASportAnEventsDetailsAndTheChannelsCarryingIt() {
        // The events service is the stand-in's, by the setting ApiConfig reads.
        System.setProperty("sports.api.url", Standin.baseUrl + "sportsdata/api/")
        // ApiConfig.baseUrl is read after the property is set, and Gson turns the JSON bodies into
        // the models.
        val api = Retrofit.Builder().baseUrl(ApiConfig.baseUrl).addConverterFactory(GsonConverterFactory.create())
            .build().create(ApiService::class.java)
        val guide = SportsEventViewModel(device.remote(), device.appApi, device.settings, api, CoroutineExceptionHandler { _, _ -> })
        waitFor { guide.events.value.isNotEmpty() }

        // Four dates: today and the three days after it.
        assertEquals((0..3).map { day(it) }, guide.dates.value.map { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it) })
        assertEquals("Soccer", guide.selectedCategory.value!!.strSport)
        val today = guide.events.value
        assertEquals(listOf("5001"), today.map { it.getEventId() })
        assertEquals(listOf("Sport Live"), runBlocking { guide.eventChannels(today[0]) }.map { it.name })

        guide.selectDate(guide.dates.value[1])
        // The list still holds today's events until the new load writes, so the wait checks the
        // id, not emptiness.
        waitFor { guide.events.value.firstOrNull()?.getEventId() == "5002" }
        assertEquals(listOf("5002"), guide.events.value.map { it.getEventId() })

        // Lookup goes by id, so today's 5001 is found although tomorrow is picked.
        guide.lookup("5001")
        // lookupState is null until the lookup has written its result.
        waitFor { guide.lookupState.value != null }
        val event = guide.lookupState.value!!
        assertEquals("Harbor FC vs Port United", event.strEvent)
        // The event has no picture of its own: the sport's is shown.
        assertEquals(Standin.baseUrl + "sportsdata/img/soccer.jpg", event.strThumb)
    }
}
