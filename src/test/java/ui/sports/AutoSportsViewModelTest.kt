package ui.sports

import app.repository.ChannelRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.runBlocking
import movies.SignedInDevice
import movies.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.Standin

@RunWith(RobolectricTestRunner::class)
class AutoSportsViewModelTest {
    private val device = SignedInDevice()

    @After
    fun close() = device.db.close()

    @Test
    fun theGuidePageGivesTheDaysEventsAndAnEventsChannelsMatchThePlaylist() {
        // The TV sports guide is the stand-in's, by the settings ThemeStorage reads.
        System.setProperty("sports.guide.url", Standin.baseUrl!!.removeSuffix("/"))
        System.setProperty("sports.events.url", Standin.baseUrl + "sportsdata/guide")
        val channels = ChannelRepository(device.db.getChannelDao(), device.db.getProgramDao())
        val sports = AutoSportsViewModel(device.remote(), channels, CoroutineExceptionHandler { _, _ -> })
        // Items arrive as a map from section id to that section's events.
        waitFor { sports.itemsState.value.isNotEmpty() }

        assertEquals(listOf(1 to "today", 2 to "tomorrow"), sports.sectionsState.value.map { it.id to it.title })
        // getValue throws if section 1 is missing, failing the test at this line.
        val today = sports.itemsState.value.getValue(1)
        assertEquals(listOf("Harbor FC - Port United", "Coast Open Final"), today.map { it.title })
        assertEquals("Coast League", today[0].league)

        // emit suspends, so it runs under runBlocking. The details come back later through
        // detailsState.
        runBlocking { sports.eventRequests.emit(today[0]) }
        waitFor { sports.detailsState.value != null }
        val details = sports.detailsState.value!!
        assertEquals("Harbor FC" to "Port United", details.homeTeam!!.name to details.awayTeam!!.name)
        // Of the two channels carrying it, the playlist has one.
        val carried = runBlocking { channels.fetchChannelResults(details.channels.map { it.name }) }
        // Only stream 102 is found: one of the two named channels is in the playlist.
        assertEquals(listOf(102), carried.map { it.streamId })
        // A channel the service names with a blank name matches none.
        assertEquals(0, runBlocking { channels.fetchChannelResults(listOf(" ")) }.size)
    }
}
