package com.welbera.androidiptv.main

import android.view.KeyEvent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.navigation.categories.CategoryNavigationFragment
import app.coroutines.isDescendantOf
import com.welbera.androidiptv.R
import com.welbera.androidiptv.main.guide.GuideFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Device
import com.welbera.androidiptv.main.screens.menu
import com.welbera.androidiptv.main.screens.screen
import com.welbera.androidiptv.main.settings.SettingsFragment
import com.welbera.androidiptv.main.screens.until
import com.welbera.androidiptv.main.screens.livePlaying
import movies.waitForTexts
import com.welbera.androidiptv.main.screens.focusedText

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    // A start after another test's sign-in logs in by itself.
    private fun signedIn() = Device().launch().signIn()

    private fun Device.shown(): List<Fragment> {
        fun all(list: List<Fragment>): List<Fragment> = list + list.flatMap { all(it.childFragmentManager.fragments) }
        return all((activities.last() as FragmentActivity).supportFragmentManager.fragments).filter { it.isResumed }
    }

    @Test
    fun theMenuOpensLiveTvWithItsCategories() {
        val device = signedIn()

        device.click("Live TV")
        device.idle(2)
        val live = device.shown()
        assertTrue(live.toString(), live.any { it is CategoryNavigationFragment } && live.any { it is GuideFragment })
    }


    /** Left from the home screen's rows reaches the menu. */
    private fun Device.intoTheMenu() {
        val menu = roots().flatMap { views(it) }.first { it.id == R.id.sectionsList }
        repeat(3) { if (!isDescendantOf(focused(), menu)) key(KeyEvent.KEYCODE_DPAD_LEFT) }
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun onATvTheRemoteWalksDownTheMenuToSettingsAndIntoItsScreen() {
        val device = signedIn()

        // From there each Down moves a step down.
        device.intoTheMenu()
        val walked = mutableListOf(device.focusedText())
        while (walked.last() != "Settings" && walked.size < 20) {
            device.key(KeyEvent.KEYCODE_DPAD_DOWN)
            walked += device.focusedText()
        }
        val entries = listOf("Search", "Home", "Live TV", "Movies", "TV Shows", "Catch-up", "Radio", "Favourites",
            "Sports Guide", "Recording", "Multiscreen", "Appstore", "Theme Store", "Settings")
        assertEquals(entries.dropWhile { it != walked.first() }, walked)

        // OK opens the entry's screen; Right goes on into it.
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        val settings = device.screen<SettingsFragment>().requireView()
        fun inSettings() = isDescendantOf(device.focused(), settings)
        repeat(3) { if (!inSettings()) device.key(KeyEvent.KEYCODE_DPAD_RIGHT) }
        assertTrue(device.focused().toString(), inSettings())
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun onATvTheRemoteGoesFromLiveTvIntoTheGuidesGridWhereOkPlaysTheProgrammesChannel() {
        val device = signedIn()
        device.intoTheMenu()
        repeat(3) { if (device.focusedText() != "Live TV") device.key(KeyEvent.KEYCODE_DPAD_DOWN) }
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)

        // The category column in the menu's place has the focus: Down to News and OK fill the guide.
        device.until { find("News") != null }
        repeat(4) { if (device.focusedText() != "News") device.key(KeyEvent.KEYCODE_DPAD_DOWN) }
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        val guide = device.screen<GuideFragment>()
        val grid = guide.binding.epgViewer
        device.until { find("News One") != null }
        // The guide shows no second category column, and its grid (channel names first) lies in its pane.
        assertFalse(guide.binding.channelList.isShown)
        val pane = device.find("detailsContainer")!!
        val (gridAt, paneAt) = IntArray(2).also { grid.getLocationInWindow(it) } to IntArray(2).also { pane.getLocationInWindow(it) }
        assertTrue("${gridAt[0]}+${grid.width} in ${paneAt[0]}+${pane.width}", gridAt[0] >= paneAt[0] && gridAt[0] + grid.width <= paneAt[0] + pane.width)
        // Right goes on into the grid (not the preview above it).
        device.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(device.focused().toString(), device.focused() === grid)
        // OK on the programme plays its channel in the preview.
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        device.until { livePlaying()?.endsWith("/alice/alice-pw/101") == true }
        assertTrue(device.livePlaying().toString(), device.livePlaying()?.endsWith("/alice/alice-pw/101") == true)
    }

    @Test
    fun backOnTheMainScreenAsksBeforeExit() {
        val device = signedIn()

        // Nothing has the focus at first here (a TV gives it to the menu): the first Back moves it there.
        device.key(KeyEvent.KEYCODE_BACK)
        device.key(KeyEvent.KEYCODE_BACK)

        assertTrue(device.texts().toString(), "Are you sure, do you want to exit?" in device.texts().flatten())
    }

    @Test
    fun backOnACategoryScreenGoesBackToTheMenu() {
        val device = signedIn()
        device.click("Live TV")
        device.idle(2)

        // Back brings the focus to the category column, then leaves it for the menu.
        repeat(2) { if (device.shown().any { it is CategoryNavigationFragment }) device.key(KeyEvent.KEYCODE_BACK) }

        val shown = device.shown()
        assertTrue(shown.toString(), shown.none { it is CategoryNavigationFragment } && shown.any { it is app.main3.MainFragment })
        assertTrue(device.texts().toString(), "Are you sure, do you want to exit?" !in device.texts().flatten())
    }

    @Test
    fun aCategoryPickedInTheColumnFillsTheGuide() {
        val device = signedIn()
        device.click("Live TV")
        // The column fills once the sync after sign-in has brought the playlist in.
        repeat(30) { if (device.find("Sports") == null) device.idle(1) }

        device.click("Sports")
        device.idle(3)

        val guide = device.shown().filterIsInstance<GuideFragment>().single()
        val differ = org.robolectric.util.ReflectionHelpers.getField<Lazy<*>>(guide.binding.epgViewer, "pagingDataDiffer\$delegate").value as androidx.paging.AsyncPagingDataDiffer<*>
        assertTrue(differ.snapshot().items.toString(), differ.snapshot().items.map { (it as com.welbera.epg.EPGViewer.ChannelAndPrograms).channel.name } == listOf("Sport Live"))

        // On the phone the guide takes the column's room, as wide as the screen; Back gives the column back.
        val pane = device.find("detailsContainer")!!
        assertTrue("${pane.left}+${pane.width} of ${pane.rootView.width}", device.find("Sports") == null && pane.left == 0 && pane.width == pane.rootView.width)
        device.key(KeyEvent.KEYCODE_BACK)
        assertTrue("${pane.left}", device.find("Sports") != null && pane.left > 0 && device.shown().contains(guide))
    }

    @Test
    fun aMenuEntryWithoutCategoriesOpensOnAPhone() {
        val device = signedIn()

        device.click("Radio")
        device.idle(2)

        assertTrue(device.shown().toString(), device.shown().any { it is com.welbera.androidiptv.main.radio.RadioFragment })
    }

    @Test
    fun theMenusOtherEntriesOpenTheirScreensAndAnAppstoreAppOpensItsInstallUrl() {
        val device = signedIn()
        for ((entry, screen) in listOf(
            "Settings" to com.welbera.androidiptv.main.settings.SettingsFragment::class.java,
            "Theme Store" to com.welbera.androidiptv.main.themes.ThemesFragment::class.java,
            "Home" to com.welbera.androidiptv.main.home.HomeFragment::class.java,
            "Appstore" to com.welbera.androidiptv.main.apps.AppsFragment::class.java
        )) {
            device.menu(entry)
            device.until { shown().any { screen.isInstance(it) } }
            assertTrue(entry + device.shown(), device.shown().any { screen.isInstance(it) })
        }

        // The Appstore's app, not installed here, opens its install URL.
        device.waitForTexts("TV Guide")
        device.click("TV Guide")
        device.until { intents.any { it.action == android.content.Intent.ACTION_VIEW } }
        val view = device.intents.last { it.action == android.content.Intent.ACTION_VIEW }
        assertTrue(view.dataString, view.dataString!!.endsWith("/files/apps/com.example.tvguide.apk"))
    }
}
