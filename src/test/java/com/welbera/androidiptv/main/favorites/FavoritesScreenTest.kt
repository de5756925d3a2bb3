/*
 * Checks the Favourites screen on a signed-in device. Favourites are put into the local database
 * through FavoriteRepository, and the screen lists them among those the sync brought. The first
 * test drags one live favourite onto another and checks the new order on a second device of the
 * account. It then plays the clicked channel. The TV tests reach a favourite film with the remote
 * or a click and open its options. The last test points the data at a temporary copy with an extra
 * film, and undoes that in finally.
 */
package com.welbera.androidiptv.main.favorites

import app.repository.FavoriteRepository
import app.repository.addFavorite
import com.welbera.androidiptv.main.screens.clickItem
import com.welbera.androidiptv.main.screens.database
import com.welbera.androidiptv.main.screens.gridOf
import com.welbera.androidiptv.main.screens.livePlaying
import com.welbera.androidiptv.main.screens.menu
import com.welbera.androidiptv.main.screens.screen
import com.welbera.dataprovider.models.Favorite
import kotlinx.coroutines.runBlocking
import androidx.recyclerview.widget.GridLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.coroutines.isDescendantOf
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import series.awaitMain
import standin.Device
import androidx.media3.exoplayer.ExoPlayer
import com.welbera.androidiptv.main.screens.shown
import com.welbera.androidiptv.main.screens.until
import com.welbera.androidiptv.player.movies.MoviePlayerFragment
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class FavoritesScreenTest {
    @Test
    fun favouritesShowInTheirGridAReorderReachesTheServerAndAClickPlays() {
        val device = Device().launch().signIn()
        // Stored as the guide's favourite key stores them.
        runBlocking { FavoriteRepository(device.database().getFavoriteDao()).run { addFavorite(Favorite.TYPE_LIVE, 101); addFavorite(Favorite.TYPE_LIVE, 102) } }

        device.menu("Favourites")
        val screen = device.screen<FavoritesFragment>()
        // Among the account's favourites the sync brought (other tests' too), in their order.
        val shown = screen.adapter.items.map { it.reference }
        assertTrue(shown.toString(), shown.containsAll(listOf(101, 102)))
        // a is whichever of the two comes first on screen. For example, if 102 sits at index 3 and
        // 101 at index 7, then a=102 and b=101.
        val (a, b) = listOf(101, 102).sortedBy { shown.indexOf(it) }
        assertFalse("the spinner is gone", screen.binding.progressBar.isShown)

        // A drag of the first of the two onto the other, as the grid's touch helper reports it.
        val grid = device.gridOf(screen)
        // Five columns: the TV test's row and column arithmetic relies on this.
        assertEquals(5, (grid.layoutManager as GridLayoutManager).spanCount)
        val drag = FavoritesFragment.ItemTouchCallback(screen)
        // Moves a's holder onto b's position, as ItemTouchHelper does during a drag.
        drag.onMove(grid, grid.findViewHolderForAdapterPosition(shown.indexOf(a))!!, grid.findViewHolderForAdapterPosition(shown.indexOf(b))!!)
        // clearView ends the drag, as the touch helper does when the item is dropped. The holder
        // now at b's old position is the one that moved.
        drag.clearView(grid, grid.findViewHolderForAdapterPosition(shown.indexOf(b))!!)
        // Another device of the account gets the order from the server.
        val tv = series.Device("favourites-screen-tv")
        val remote = tv.signIn()
        // Syncs the remote device's favourites, then maps each reference in category 0 to its
        // stored order.
        fun orders() = runBlocking { remote.syncFavorites(); tv.db.getFavoriteDao().getFavoritesByCategory(0).associate { it.reference to it.order } }
        // Waits until b's order is below a's, which is the swap the drag made.
        awaitMain { orders().let { it[a] != null && it[b] != null && it[b]!! < it[a]!! } }
        assertTrue(orders().toString(), orders()[b]!! < orders()[a]!!)
        // Closes the second device's database once its orders have been checked.
        tv.db.close()

        // b now sits at a new position, so its index is looked up again before clicking.
        device.clickItem(grid, screen.adapter.items.indexOfFirst { it.reference == b })
        // The live URL ends with the channel id, here the same number as b.
        assertTrue(device.livePlaying().toString(), device.livePlaying()?.endsWith("/alice/alice-pw/$b") == true)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun onATvTheRemoteReachesAFavouriteFilmAndOkOpensItsOptions() {
        val device = Device().launch().signIn()
        runBlocking { FavoriteRepository(device.database().getFavoriteDao()).addFavorite(Favorite.TYPE_MOVIE, 201) }
        // Walks Left until the focus is in the sections list, with at most three presses.
        val menu = device.roots().flatMap { device.views(it) }.first { it.id == com.welbera.androidiptv.R.id.sectionsList }
        repeat(3) { if (!isDescendantOf(device.focused(), menu)) device.key(KeyEvent.KEYCODE_DPAD_LEFT) }
        // Presses Down, up to 15 times, until the focus is inside the view that holds the
        // "Favourites" label.
        repeat(15) { if (device.find("Favourites")?.let { isDescendantOf(device.focused(), it.parent as View) } != true) device.key(KeyEvent.KEYCODE_DPAD_DOWN) }
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        device.until { shown().any { it is FavoritesFragment } }
        val grid = device.gridOf(device.screen<FavoritesFragment>())

        // Right into the screen under the preview (its details panel), Down into the grid, to and past its last row
        // (the focus stays in the grid), Up to the film's row and along it to the film, among the favourites the sync
        // brought (other tests' too), five to a row.
        fun onFilm() = device.focused()?.let { device.views(it) }.orEmpty().any { (it as? TextView)?.text == "The Long Road" }
        // Waits for film 201 to show up in the adapter, since the list can fill after the screen
        // opens.
        device.until { device.screen<FavoritesFragment>().adapter.items.any { it.reference == 201 } }
        val items = device.screen<FavoritesFragment>().adapter.items
        val film = items.indexOfFirst { it.reference == 201 }
        device.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        // The grid has (n-1)/5+1 rows. One more press enters the grid from the panel and one goes
        // past the last row. For example, 12 items give 4 presses.
        repeat((items.size - 1) / 5 + 2) { device.key(KeyEvent.KEYCODE_DPAD_DOWN) }
        assertTrue(device.focused().toString(), isDescendantOf(device.focused(), grid))
        // Gives the adapter position of the grid item that holds the focus.
        fun at() = grid.getChildAdapterPosition(grid.findContainingItemView(device.focused()!!)!!)
        // Goes up by the row difference. For example, focus at 11 (row 2) and the film at 3 (row
        // 0) gives two Ups.
        repeat(at() / 5 - film / 5) { device.key(KeyEvent.KEYCODE_DPAD_UP) }
        // A signed column difference. For example, the film at 3 and the focus at 1 gives 2, so
        // two Rights.
        val steps = film % 5 - at() % 5
        repeat(Math.abs(steps)) { device.key(if (steps > 0) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_LEFT) }
        assertTrue(device.focused().toString(), onFilm())
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        // The film's options are in the last group of texts on screen.
        assertTrue(device.texts().toString(), device.texts().last().containsAll(listOf("The Long Road", "Play")))
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    // A copy of the stand-in's data with a film of its own (stream 203).
    fun aFilmAmongTheFavouritesOpensItsOptionsAndPlayPlaysIt() {
        val data = Files.createTempDirectory("standin").toFile()
        // Copies the stub data to a temporary directory, so the edit to vod.json doesn't touch the
        // shared files.
        File("stubs/host/data").copyRecursively(data)
        File(data, "content/vod.json").apply { writeText(readText().replace("202, \"name\": \"Laugh Lines", "203, \"name\": \"Quiet Harbour")) }
        // Set before the device launches, so this run uses the copy.
        System.setProperty("standin.data", data.path)
        try {
            val device = Device().launch().signIn()
            runBlocking { FavoriteRepository(device.database().getFavoriteDao()).addFavorite(Favorite.TYPE_MOVIE, 203) }

            device.menu("Favourites")
            val screen = device.screen<FavoritesFragment>()
            // Returns -1 until the film appears in the adapter; the wait below polls for that.
            fun film() = screen.adapter.items.indexOfFirst { it.type == Favorite.TYPE_MOVIE && it.reference == 203 }
            device.until { film() >= 0 }
            device.clickItem(device.gridOf(screen), film())
            // Its options, Play among them.
            assertTrue(device.texts().toString(), device.texts().last().contains("Quiet Harbour") && device.click("Play"))
            device.until { shown().any { it is MoviePlayerFragment } }
            val url = ReflectionHelpers.getField<ExoPlayer>(device.screen<MoviePlayerFragment>().player, "player").currentMediaItem?.localConfiguration?.uri.toString()
            // The movie URL ends with the film's id and its .mkv extension.
            assertTrue(url, url.endsWith("/movie/alice/alice-pw/203.mkv"))
        } finally {
            // Runs in finally, so later tests go back to the default data even if an assertion
            // fails. The temporary copy is deleted as well.
            System.clearProperty("standin.data")
            data.deleteRecursively()
        }
    }
}
