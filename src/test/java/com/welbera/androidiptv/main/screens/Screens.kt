package com.welbera.androidiptv.main.screens

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.isDescendantOf
import app.di.AppComponent2
import app.di.BaseApplication
import com.welbera.androidiptv.R
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.dataprovider.local.DPDatabase
import dev.cydalor.onplayer.core.MediaInfo
import org.junit.Assert.assertEquals
import org.robolectric.util.ReflectionHelpers
import standin.Device

/** The fragments shown (resumed), the activity's and their children. */
fun Device.shown(): List<Fragment> {
    fun all(list: List<Fragment>): List<Fragment> = list + list.flatMap { all(it.childFragmentManager.fragments) }
    return all((activities.last() as FragmentActivity).supportFragmentManager.fragments).filter { it.isResumed }
}

inline fun <reified F : Fragment> Device.screen(): F = shown().filterIsInstance<F>().last()

/** Lets the app run until [done], for up to a minute of real time. */
fun Device.until(done: Device.() -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    while (!done() && System.currentTimeMillis() < end) idle(1)
}

/** The app's own database. */
fun Device.database(): DPDatabase =
    ((activities.last().application as BaseApplication).generatedComponent() as AppComponent2).database.get()

/** The text of the focused view's first text view. */
fun Device.focusedText() = focused()?.let { views(it) }?.filterIsInstance<TextView>()?.firstOrNull()?.text?.toString()

/** Left into the main menu (S-mode's sidebar), then Down or Up to [entry] and OK, as by the remote. */
fun Device.pickInTheSidebar(entry: String) {
    val sidebar = activities.last().requireViewById<View>(R.id.sectionsList)
    repeat(3) { if (!isDescendantOf(focused(), sidebar)) key(KeyEvent.KEYCODE_DPAD_LEFT) }
    val entries = listOf("Search", "Home", "Live TV", "Movies", "TV Shows", "Catch-up", "Radio", "Favourites")
    repeat(8) { if (focusedText() != entry) key(if (entries.indexOf(focusedText()) > entries.indexOf(entry)) KeyEvent.KEYCODE_DPAD_UP else KeyEvent.KEYCODE_DPAD_DOWN) }
    assertEquals(entry, focusedText())
    key(KeyEvent.KEYCODE_DPAD_CENTER)
}

/** Moves down the main menu until the entry [name] shows and picks it. */
fun Device.menu(name: String) {
    val list = roots().flatMap { views(it) }.first { it.id == R.id.sectionsList } as RecyclerView
    for (i in 0 until (list.adapter?.itemCount ?: 0)) {
        if (find(name) != null) break
        list.scrollToPosition(i)
        idle(1)
    }
    click(name)
}

/**
 * The grid of [screen], laid out at a TV's content-pane size (on the stand-in's phone-sized
 * screen the menu still covers the pane).
 */
fun Device.gridOf(screen: Fragment): RecyclerView {
    val grid = views(screen.requireView()).filterIsInstance<RecyclerView>().first()
    if (grid.childCount == 0) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 900, 500)
    }
    return grid
}

/** As the remote does: focus the grid's item at [index] and press OK. */
fun Device.clickItem(grid: RecyclerView, index: Int) {
    grid.findViewHolderForAdapterPosition(index)!!.itemView.run { requestFocus(); performClick() }
    idle(3)
}

/** The stream the main screen's live player was last handed. */
fun Device.livePlaying(): String? =
    ReflectionHelpers.getField<MediaInfo?>(screen<LivePlayerFragment>().mediaPlayer, "source")?.url
