/*
 * Checks the catch-up browse chain against an in-memory database. Channel rows are inserted
 * through the channel DAO. They feed the date-navigation view model, whose day menu is read once
 * the main looper has produced it. They also feed the catch-up paging source, whose first page is
 * loaded directly. Each test gets its own Device, and its database is closed after the test.
 */
package series

import androidx.lifecycle.SavedStateHandle
import app.navigation.CatchupDateNavigationViewModel
import app.repository.ChannelRepository
import app.repository.ProgramRepository
import app.ui.catchup.CatchupPagingSource
import androidx.paging.PagingSource
import com.welbera.dataprovider.models.Channel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.runBlocking
import network.AuthInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The catch-up browse chain: the channels with an archive, then a channel's days. */
@RunWith(RobolectricTestRunner::class)
class CatchupTest {
    private val device = Device("catchup")
    private val channels = ChannelRepository(device.db.getChannelDao(), device.db.getProgramDao())

    @After
    fun close() = device.db.close()

    /**
     * Builds a live channel whose stream id and number are both id. archive is the tvArchive flag
     * and days is how many days the archive keeps.
     */
    private fun channel(id: Int, category: Int, archive: Int, days: Int) = Channel().apply {
        streamId = id; num = id; name = "Channel $id"; streamType = "live"; categoryId = category.toLong()
        tvArchive = archive; tvArchiveDuration = days
    }

    /**
     * Builds a fresh view model on each call and sends the stream id to its program actor. It runs
     * the main looper until menus is set, then returns the menu ids, which the test reads as days
     * back from today.
     */
    private fun daysOf(streamId: Int): List<Int> {
        val viewModel = CatchupDateNavigationViewModel(
            ProgramRepository(device.settings, AuthInterceptor(), device.db.getProgramDao()),
            channels, CoroutineExceptionHandler { _, e -> throw e }, SavedStateHandle()
        )
        viewModel.programActor.trySend(streamId)
        awaitMain { viewModel.menus.value != null }
        return viewModel.menus.value!!.map { it.id }
    }

    @Test
    fun aChannelListsAsManyDaysAsItsArchiveKeepsAtMostSevenBackFromToday() = runBlocking {
        device.db.getChannelDao().insertAll(listOf(channel(1, 5, 1, 3), channel(2, 5, 1, 10), channel(3, 5, 0, 0)))

        // Channel 1 keeps 3 days, giving today plus three back (0..3). Channel 2 keeps 10, capped
        // at seven back (0..7). Channel 3 has no archive, so it offers no days.
        assertEquals(listOf(0, 1, 2, 3), daysOf(1))
        assertEquals((0..7).toList(), daysOf(2))
        assertEquals(emptyList<Int>(), daysOf(3))
    }

    @Test
    fun theCatchupColumnListsOnlyChannelsWithAnArchive() = runBlocking {
        device.db.getChannelDao().insertAll(listOf(channel(1, 5, 1, 3), channel(2, 6, 1, 2), channel(3, 5, 0, 0)))

        // Loads a first refresh page of up to 20 for the category. Category 5 gives only channel
        // 1, because channel 3 has no archive. -1 spans both categories, giving channels 1 and 2.
        suspend fun ids(category: Int) = (CatchupPagingSource(channels, category)
            .load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page).data.map { it.streamId }
        assertEquals(listOf(1), ids(5))
        assertEquals(listOf(1, 2), ids(-1))
    }
}
