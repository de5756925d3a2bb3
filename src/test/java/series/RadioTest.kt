/*
 * Tests that the channel view model's paging source lists only radio channels. Four channels, two
 * of them radio, go into the database. The first page of the view model's pagingSource is then
 * loaded directly, without running the main looper. The RemoteRepository is built by hand with new
 * API holders and no sign-in.
 */
package series

import androidx.paging.PagingSource
import app.api.AppApiHolder
import app.api.UserApiHolder
import app.api.XApiHolder
import app.channel.ChannelViewModel
import app.repository.ChannelRepository
import app.repository.ContentSource
import app.repository.FavoriteRepository
import app.repository.RemoteRepository
import app.repository.SourcePair
import com.welbera.dataprovider.models.Channel
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeUserApi
import dev.cydalor.api.NativeXApi
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The radio screen's grid: the playlist's radio channels only. */
@RunWith(RobolectricTestRunner::class)
class RadioTest {
    private val device = Device("radio")

    @After
    fun close() = device.db.close()

    /**
     * Radio channels get both the radio_streams type and the isRadio flag, so the expected result
     * holds whichever of the two the filter reads.
     */
    private fun channel(id: Int, radio: Boolean) = Channel().apply {
        streamId = id; num = id; name = "Channel $id"; streamType = if (radio) "radio_streams" else "live"; isRadio = radio
    }

    @Test
    fun theRadioGridListsOnlyTheRadioChannels() = runBlocking {
        val db = device.db
        // Radio and live channels alternate, so a filter that dropped the wrong kind would return
        // 1 and 3 instead.
        db.getChannelDao().insertAll(listOf(channel(1, false), channel(2, true), channel(3, false), channel(4, true)))
        val remote = RemoteRepository(
            device.settings, XApiHolder(NativeXApi(), Mutex()), AppApiHolder(NativeAppApi(0), Mutex()),
            UserApiHolder(NativeUserApi(), Mutex()), db
        )
        val viewModel = ChannelViewModel(
            ChannelRepository(db.getChannelDao(), db.getProgramDao()), remote, FavoriteRepository(db.getFavoriteDao()),
            CoroutineExceptionHandler { _, e -> throw e }, SourcePair(db.getMovieStatusDao(), db.getSeriesStatusDao()),
            ContentSource(db.getHistoryDao()), device.settings
        )

        // A refresh with no key and a page size of 20 holds all four channels in one page.
        // Channels 2 and 4 are the radio ones.
        val page = viewModel.pagingSource.load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(2, 4), page.data.map { it.streamId })
    }
}
