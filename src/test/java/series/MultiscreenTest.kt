/*
 * Tests a multiscreen tile's category pick. Channels and one favourite are inserted, then every
 * list that MultiscreenViewModel emits on channelRequests is collected. After each selectCategory
 * the test waits for the count of collected lists to grow by one, so each pick is matched to its
 * own list. Category 1 must give its channels 101 and 104, and -1 must give the favourite 102
 * instead.
 */
package series

import androidx.lifecycle.viewModelScope
import app.repository.CategorySource
import app.repository.ChannelRepository
import app.repository.FavoriteRepository
import app.repository.addFavorite
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Favorite
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import multiscreen.MultiscreenViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Multiscreen: a tile's category pick offers that category's channels, the favourites for -1. */
@RunWith(RobolectricTestRunner::class)
class MultiscreenTest {
    private val device = Device("multiscreen")

    @After
    fun close() = device.db.close()

    @Test
    fun aPickedCategoryOffersItsChannelsForTheTile() = runBlocking {
        val db = device.db
        // 101 and 104 are in category 1. 102 is in category 2 and is the one favourite.
        db.getChannelDao().insertAll(listOf(101 to 1L, 102 to 2L, 104 to 1L).map { (id, category) ->
            Channel().apply { streamId = id; num = id; name = "Channel $id"; streamType = "live"; categoryId = category }
        })
        FavoriteRepository(db.getFavoriteDao()).addFavorite(Favorite.TYPE_LIVE, 102)
        val viewModel = MultiscreenViewModel(CategorySource(db.getCategoryDao()), ChannelRepository(db.getChannelDao(), db.getProgramDao()), device.settings)
        val offered = mutableListOf<List<ChannelResult>>()
        // Collects in the view model's scope, so emissions arrive only while awaitMain runs the
        // main looper.
        viewModel.viewModelScope.launch { viewModel.channelRequests.collect { offered += it } }

        viewModel.selectCategory(1)
        awaitMain { offered.size == 1 }
        viewModel.selectCategory(-1)
        awaitMain { offered.size == 2 }

        assertEquals(listOf(listOf(101, 104), listOf(102)), offered.map { list -> list.map { it.streamId } })
        // The view model keeps the last category picked.
        assertEquals(-1, viewModel.currentCategory)
    }
}
