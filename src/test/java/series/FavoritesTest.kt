package series

import app.favorites.inject.FavoritesViewModel
import app.favorites.inject.loadFavorites
import app.repository.ChannelRepository
import app.repository.ContentSource
import app.repository.FavoriteRepository
import app.repository.MovieRepository
import app.repository.SeriesRepository
import app.repository.SourcePair
import app.repository.RemoteRepository
import app.repository.addFavorite
import app.repository.removeFavorite
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Favorite
import com.welbera.dataprovider.models.FavoriteWithData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.runBlocking
import network.AuthInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Favourites: a reorder on the Favourites screen is stored and reaches the server. */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    /**
     * The different names give each device its own shelf directory, so the two devices' settings
     * stay apart.
     */
    private val phone = Device("favourites-phone")
    private val tv = Device("favourites-tv")

    @After
    fun close() {
        phone.db.close()
        tv.db.close()
    }

    @Test
    fun favouritesAddedElsewhereShowInTheirOrderAndARemovedOneLeaves() = runBlocking {
        val remote = phone.signIn()
        val viewModel = viewModel(phone, remote)
        // These channel rows supply the title seen in the toString check below. No icon is set, so
        // the icon is empty.
        phone.db.getChannelDao().insertAll(listOf(101, 102).map { id ->
            Channel().apply { streamId = id; num = id; name = "Channel $id"; streamType = "live" }
        })
        viewModel.loadFavorites()
        // As the guide adds and removes them.
        val source = FavoriteRepository(phone.db.getFavoriteDao())
        // 102 is added before 101, so the expected order is the insertion order, 102 then 101.
        source.addFavorite(Favorite.TYPE_LIVE, 102)
        source.addFavorite(Favorite.TYPE_LIVE, 101)
        awaitMain { viewModel.favorites.value?.size == 2 }
        assertEquals(listOf(102, 101), viewModel.favorites.value!!.map { it.reference })
        assertEquals("FavoriteWithData(title=Channel 102, icon=)", viewModel.favorites.value!![0].toString())

        source.removeFavorite(Favorite.TYPE_LIVE, 102)
        awaitMain { viewModel.favorites.value?.size == 1 }
        assertEquals(listOf(101), viewModel.favorites.value!!.map { it.reference })
    }

    @Test
    fun aReorderIsStoredAndReachesAnotherDeviceThroughTheServer() = runBlocking {
        val remote = phone.signIn()
        val source = FavoriteRepository(phone.db.getFavoriteDao())
        source.addFavorite(Favorite.TYPE_LIVE, 101)
        source.addFavorite(Favorite.TYPE_LIVE, 102)
        val viewModel = viewModel(phone, remote)

        // The grid's order after a drag: 102 first, then 101.
        val dragged = listOf(102, 101).map { FavoriteWithData().apply { type = Favorite.TYPE_LIVE; reference = it } }
        // Only type and reference are set on each row. The list's order is the new order to store.
        viewModel.updateFavorites(ArrayList(dragged))
        // Reads one device's live favourites in category 0 as a map from reference to stored
        // order. The first position is 1.
        fun orders(device: Device) = runBlocking {
            device.db.getFavoriteDao().getFavoritesByCategory(0).filter { it.type == Favorite.TYPE_LIVE }.associate { it.reference to it.order }
        }
        awaitMain { orders(phone)[102] == 1 }
        assertEquals(mapOf(102 to 1, 101 to 2), orders(phone))

        // The view model sends the new order on; the TV picks it up on its next sync.
        val tvRemote = tv.signIn()
        // Each pass syncs the TV's favourites from the server and then checks the TV's database.
        // awaitMain repeats this until 102 comes first or 60 s pass.
        awaitMain { runBlocking { tvRemote.syncFavorites() }; orders(tv)[102] == 1 }
        assertEquals(1, orders(tv)[102])
        assertEquals(2, orders(tv)[101])
    }

    /**
     * Builds a FavoritesViewModel over the device's database, with a handler that rethrows
     * coroutine failures. The favourite source and remote repository are set after construction.
     */
    private fun viewModel(device: Device, remote: RemoteRepository): FavoritesViewModel {
        val db = device.db
        return FavoritesViewModel(
            remote, ChannelRepository(db.getChannelDao(), db.getProgramDao()),
            MovieRepository(device.settings, AuthInterceptor(), db.getMovieDao()),
            SeriesRepository(device.settings, AuthInterceptor(), db.getSeriesDao()),
            SourcePair(db.getMovieStatusDao(), db.getSeriesStatusDao()),
            CoroutineExceptionHandler { _, e -> throw e }, ContentSource(db.getHistoryDao()), device.settings
        ).apply {
            favoriteSource = FavoriteRepository(db.getFavoriteDao())
            remoteRepository = remote
        }
    }
}
