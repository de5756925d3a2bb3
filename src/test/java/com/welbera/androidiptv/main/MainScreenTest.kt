/*
 * Drives the whole app under Robolectric through Device. Each test launches MainActivity and signs
 * in, then clicks, types and sends remote keys while checking which fragments are resumed, what is
 * focused and what is playing. Settings are changed by writing entries straight into the
 * activity's preference store. A second Device().launch() then starts the app again so those
 * entries are read at start. until and idle step the device until a condition holds or for a
 * number of passes, because loading, syncing and playback finish asynchronously. Config qualifiers
 * select a television layout; the tests without them use the default configuration, which the
 * phone tests rely on.
 */
package com.welbera.androidiptv.main

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.coroutines.isDescendantOf
import app.main2.PlaybackMode
import app.preview.LivePlayerViewModel
import app.state2.cacheWrite
import com.welbera.androidiptv.R
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.dataprovider.models.Channel
import app.settings.ConfiguredVpn
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.VpnServer
import de.blinkt.openvpn.core.VpnStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import standin.Device
import com.welbera.androidiptv.main.screens.database
import com.welbera.androidiptv.main.screens.until
import com.welbera.androidiptv.main.screens.livePlaying
import com.welbera.androidiptv.main.screens.focusedText
import com.welbera.androidiptv.main.screens.pickInTheSidebar

/** The main screen a signed-in user lands on: which one, its clock, expiry warning and start. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Collects every fragment of the newest activity, child fragments included, recursively, and
     * keeps only the resumed ones. Its toString serves as the failure message in the assertions.
     */
    private fun Device.shown(): List<Fragment> {
        fun all(list: List<Fragment>): List<Fragment> = list + list.flatMap { all(it.childFragmentManager.fragments) }
        return all((activities.last() as FragmentActivity).supportFragmentManager.fragments).filter { it.isResumed }
    }

    /**
     * Returns the store behind the newest MainActivity's preferences; it throws a cast exception
     * if the newest activity is of another type.
     */
    private val Device.settings get() = (activities.last() as MainActivity).preferences.store

    /** The app signed in and started again in S-mode. */
    private fun sMode(): Device {
        // The first device only signs in and sets is_s_mode. The second launch reads that entry at
        // start.
        Device().launch().signIn().settings.entry("is_s_mode").cacheWrite(true)
        return Device().launch()
    }

    @Test
    @Config(qualifiers = "w1024dp-h640dp-land-television")
    fun aTvOpensTheTvMainScreenAndWithSModeOnItsSModeScreen() {
        val device = Device().launch().signIn()
        // shown() is passed as the message, so a failure prints which fragments were resumed.
        assertTrue(device.shown().toString(), device.shown().any { it is MainFragmentTV })

        device.settings.entry("is_s_mode").cacheWrite(true)
        val again = Device().launch()
        assertTrue(again.shown().toString(), again.shown().any { it is MainFragmentTVSMode })
    }

    @Test
    fun aPhoneOpensTheMobileMainScreenWithRoomForItsDetailsAndWithSModeItsSModeScreen() {
        val device = Device().launch().signIn()
        assertTrue(device.shown().toString(), device.shown().any { it is MainFragmentMobile })
        // The menu and channel column leave the screens beside them room on a phone's width.
        val details = device.activities.last().findViewById<View>(R.id.detailsContainer)!!
        // The width and height go into the message so a collapsed pane shows its size.
        assertTrue("${details.width}x${details.height}", details.width > 0 && details.height > 0)
        // alice's account is 180 days from its expiry: no warning.
        assertTrue(device.texts().toString(), device.texts().flatten().none { it.startsWith("Your account will expire") })

        device.settings.entry("is_s_mode").cacheWrite(true)
        val again = Device().launch()
        assertTrue(again.shown().toString(), again.shown().any { it is MainFragmentMobileSMode })
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun aScreenThatDoesNotPlayLiveTakesTheWholePaneUnderTheClockOnATv() {
        val device = Device().launch().signIn()
        device.click("Movies")
        // idle(3) lets the Movies screen settle before the pane is measured.
        device.idle(3)
        // Without the live preview above it the pane reaches from the clock to the window's bottom.
        val pane = device.find("detailsContainer")!!
        // The pane must be taller than three quarters of the root, which is over 405dp at a 540dp
        // height, and its bottom must be no lower than the window's.
        assertTrue("${pane.top}..${pane.bottom} of ${pane.rootView.height}", pane.bottom <= pane.rootView.height && pane.height > pane.rootView.height * 3 / 4)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun rightFromTheMenuPassesNoEmptyChannelColumnOnATv() {
        val device = Device().launch().signIn()
        val menu = device.find("sectionsList")!!
        // Presses Left up to three times, each only while the focus is outside sectionsList, so
        // the focus starts in the menu whatever held it after sign-in.
        repeat(3) { if (!isDescendantOf(device.focused(), menu)) device.key(KeyEvent.KEYCODE_DPAD_LEFT) }

        // The channel column opens only from the player's channel-list button; until then it is not on the way.
        device.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        val column = device.activities.last().findViewById<View>(R.id.rvChannels)!!
        // Fails if the column is shown at all, or if the focus went into it even while it is
        // hidden.
        assertFalse(device.focused().toString(), column.isShown || isDescendantOf(device.focused(), column))
    }

    @Test
    @Config(qualifiers = "w1024dp-h640dp-land-television")
    fun theSModeSidebarsSportsGuideOpensTheAutoGuideThePanelNames() = movies.withPanelConfig("\"schedule\"", "\"auto\"") {
        val device = sMode()

        device.click("Sports Guide")
        // The assertion after until repeats the condition, with the fragment list as its message.
        device.until { shown().any { it is com.welbera.androidiptv.main.sports.automated.AutoSportsFragment } }
        assertTrue(device.shown().toString(), device.shown().any { it is com.welbera.androidiptv.main.sports.automated.AutoSportsFragment })
    }

    @Test
    @Config(qualifiers = "w1024dp-h640dp-land-television")
    fun backInSModeTakesTheFocusBackToTheMenuBeforeAskingToExit() {
        val device = sMode()
        device.click("Movies")
        device.until { shown().any { it is com.welbera.androidiptv.main.movies.MoviesFragment } }
        // single() also fails if more or fewer than one S-mode screen is resumed.
        val screen = device.shown().filterIsInstance<MainFragmentTVSMode>().single()
        val exit = "Are you sure, do you want to exit?"
        // The remote takes the focus into the screen.
        repeat(2) { if (screen.binding.menuContainer.hasFocus()) device.key(KeyEvent.KEYCODE_DPAD_RIGHT) }

        // The first Back comes while the focus is inside the screen: the exit text must be absent
        // and menuContainer must hold the focus.
        device.key(KeyEvent.KEYCODE_BACK)
        assertTrue(device.texts().toString(), exit !in device.texts().flatten())
        assertTrue(screen.binding.menuContainer.hasFocus())

        // The second Back, with the menu focused, is the one that brings up the exit question.
        device.key(KeyEvent.KEYCODE_BACK)
        assertTrue(device.texts().toString(), exit in device.texts().flatten())
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun inSModeTheRemoteWalksTheSidebarToAnEntryAndBackFromItsScreenToTheNext() {
        val device = sMode()
        device.pickInTheSidebar("Movies")
        device.until { shown().any { it is com.welbera.androidiptv.main.movies.MoviesFragment } }

        // Back brings the focus to the sidebar, whose entries still take it.
        repeat(2) { if (!isDescendantOf(device.focused(), device.find("sectionsList")!!)) device.key(KeyEvent.KEYCODE_BACK) }
        // A second entry is picked after returning from Movies; the Favourites screen appearing
        // shows that the sidebar accepted it.
        device.pickInTheSidebar("Favourites")
        device.until { shown().any { it is com.welbera.androidiptv.main.favorites.FavoritesFragment } }
        assertTrue(device.shown().toString(), device.shown().any { it is com.welbera.androidiptv.main.favorites.FavoritesFragment })
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun inSModeRightFromTheSidebarGoesIntoTheScreenNotIntoThePreviewBesideIt() {
        val device = sMode()
        device.pickInTheSidebar("Search")
        device.until { shown().any { it is com.welbera.androidiptv.main.search.SearchFragment } }

        // One Right from the sidebar; the focus must end inside the Search fragment's view.
        device.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        val search = device.shown().filterIsInstance<com.welbera.androidiptv.main.search.SearchFragment>().single()
        assertTrue(device.focused().toString(), isDescendantOf(device.focused(), search.requireView()))
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun inSModeOnATvLiveTvOpensTheGuideWithItsCategoryColumnWhereOkOnTheGridPreviewsTheChannel() {
        val device = sMode()
        device.pickInTheSidebar("Live TV")

        // The guide's own category column has the focus: Down to Sports and OK fill the grid.
        device.until { shown().any { it is com.welbera.androidiptv.main.guide.GuideFragment } && find("Sports") != null }
        val guide = device.shown().filterIsInstance<com.welbera.androidiptv.main.guide.GuideFragment>().single()
        // The guide's category column must be visible once the guide opens.
        assertTrue(guide.binding.channelList.isShown)
        // Presses Down up to three times, stopping once Sports is the focused text.
        repeat(3) { if (device.focusedText() != "Sports") device.key(KeyEvent.KEYCODE_DPAD_DOWN) }
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        device.until { find("Sport Live") != null }
        // Right goes into the grid; OK on the programme plays its channel in the preview.
        device.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        // This is an identity check: the epgViewer view itself must hold the focus.
        assertTrue(device.focused().toString(), device.focused() === guide.binding.epgViewer)
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        // The live URL must end in the account's credentials and 102, the same id the start tests
        // below give Sport Live.
        device.until { livePlaying()?.endsWith("/alice/alice-pw/102") == true }
        assertTrue(device.livePlaying().toString(), device.livePlaying()?.endsWith("/alice/alice-pw/102") == true)
        // A second OK shows it full screen; Back brings the guide back.
        val preview = device.shown().filterIsInstance<MainFragmentTVSMode>().single().binding.previewFragmentContainer
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        device.idle(2)
        // In full screen the preview's width equals the root view's; after Back it must be under
        // half of that.
        assertEquals(preview.rootView.width, preview.width)
        device.key(KeyEvent.KEYCODE_BACK)
        device.idle(2)
        assertTrue("${preview.width}", preview.width < preview.rootView.width / 2)
        assertTrue(device.focused().toString(), isDescendantOf(device.focused(), guide.requireView()))
    }

    /** The stream the dashboard's player [F] plays, once it plays one. */
    private inline fun <reified F : app.player2.PlayerFragment> Device.dashboardPlays(): String {
        // Reads the private player field of the fragment's player by reflection and turns its
        // current item's URI into a string. Any null along the way gives the string null, which
        // until waits to change.
        val playing = { shown().filterIsInstance<F>().singleOrNull()?.let { org.robolectric.util.ReflectionHelpers.getField<androidx.media3.exoplayer.ExoPlayer?>(it.player, "player") }?.currentMediaItem?.localConfiguration?.uri.toString() }
        until { playing() != "null" }
        return playing()
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun inSModeOnATvASeriesOpensItsSeasonsWhoseOkShowsThatSeasonsEpisodesWhereOkPlaysOne() {
        val device = sMode()
        device.pickInTheSidebar("TV Shows")
        device.until { find("Harbor Town") != null }
        device.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        // Right into the grid, then OK opens Harbor Town's seasons, which the next wait expects
        // with Season 1 focused.
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        device.until { focusedText() == "Season 1" }
        device.key(KeyEvent.KEYCODE_DPAD_DOWN)
        // Down to the next season and OK opens its episodes.
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        // Season 2's episodes, the first of them focused: OK plays it.
        device.until { shown().any { it is com.welbera.androidiptv.main.series.episodes.EpisodesFragment } && focusedText() == "1" }
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        val playing = device.dashboardPlays<com.welbera.androidiptv.player.series.SeriesPlayerFragment>()
        // The series URL must carry the account's credentials and 3021; playing is the failure
        // message.
        assertTrue(playing, playing.contains("/series/alice/alice-pw/3021"))
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun inSModeOnATvAFilmsOptionsPlayItWithTheFocusInThePlayerAndBackGoesToTheGridTheSidebarAndTheExit() {
        val device = sMode()
        device.pickInTheSidebar("Movies")
        // Waits until top_divider holds two child views before any key is sent.
        device.until { (find("top_divider") as? android.view.ViewGroup)?.childCount == 2 }
        // Right into the panel, Down into the grid, Right to the second film; OK, the menu key, Down to Play and OK.
        val grid = device.find("top_divider") as androidx.recyclerview.widget.RecyclerView
        // The first pass presses Right and later passes press Down. Each pass runs only while the
        // focus is outside the grid, three passes at most.
        repeat(3) { if (!isDescendantOf(device.focused(), grid)) device.key(if (it < 1) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_DOWN) }
        for (key in listOf(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)) device.key(key)
        val playing = device.dashboardPlays<com.welbera.androidiptv.player.movies.MoviePlayerFragment>()
        val player = device.shown().filterIsInstance<com.welbera.androidiptv.player.movies.MoviePlayerFragment>().single()
        assertTrue(device.focused().toString(), isDescendantOf(device.focused(), player.requireView()))
        // Back leaves the player to the grid with that film focused, then goes to the sidebar, then asks to exit.
        device.key(KeyEvent.KEYCODE_BACK)
        device.until { shown().none { it is app.player2.PlayerFragment } }
        val again = device.find("top_divider") as androidx.recyclerview.widget.RecyclerView
        // Position 1 is the second film, the one that was played; its URI is the failure message.
        assertEquals(playing, 1, again.getChildAdapterPosition(again.findContainingItemView(device.focused()!!)!!))
        device.key(KeyEvent.KEYCODE_BACK)
        assertTrue(device.focused().toString(), isDescendantOf(device.focused(), device.find("sectionsList")!!))
        device.key(KeyEvent.KEYCODE_BACK)
        assertTrue(device.texts().toString(), "Are you sure, do you want to exit?" in device.texts().flatten())
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun inSModeOnATvACatchupChannelOpensItsDaysWhoseOkShowsTheDaysProgrammesWhereOkPlaysOne() {
        val device = sMode()
        // The guide synced, its archive in.
        device.until { androidx.work.WorkManager.getInstance(activities.last()).getWorkInfosForUniqueWork(com.welbera.androidiptv.workmanager.SyncWorker::class.java.name).get().let { it.isNotEmpty() && it.all { w -> w.state.isFinished } } }
        device.pickInTheSidebar("Catch-up")
        device.until { find("News One") != null }
        device.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        device.until { shown().any { it is app.navigation.CatchupDateNavigationFragment && isDescendantOf(focused(), it.requireView()) } }
        device.key(KeyEvent.KEYCODE_DPAD_DOWN)
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        // Yesterday's programmes, the first of them focused (the row, not the list): Down and OK play the second.
        device.until { shown().any { it is app.catchup.programs.ProgramsFragment } && focusedText() == "00:00 - 01:00" && focused() !is androidx.recyclerview.widget.RecyclerView }
        assertFalse(device.focused().toString(), device.focused() is androidx.recyclerview.widget.RecyclerView)
        device.key(KeyEvent.KEYCODE_DPAD_DOWN)
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        val playing = device.dashboardPlays<com.welbera.androidiptv.player.catchup.CatchupPlayerFragment>()
        // The URL must be a timeshift URL with the account's credentials for channel 101.
        assertTrue(playing, playing.contains("/timeshift/alice/alice-pw/") && playing.contains("/101."))
        // The player has the focus, and Right (which no view takes) steps to the next programme.
        val player = device.shown().filterIsInstance<com.welbera.androidiptv.player.catchup.CatchupPlayerFragment>().single()
        assertTrue(device.focused().toString(), isDescendantOf(device.focused(), player.requireView()))
        device.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        // dashboardPlays waits for any URI; the outer until then waits until it differs from the
        // first programme's.
        device.until { dashboardPlays<com.welbera.androidiptv.player.catchup.CatchupPlayerFragment>() != playing }
        assertTrue(device.dashboardPlays<com.welbera.androidiptv.player.catchup.CatchupPlayerFragment>() != playing)
        // Back leaves the player to the programmes, which take the focus again.
        device.key(KeyEvent.KEYCODE_BACK)
        device.until { shown().none { it is app.player2.PlayerFragment } }
        val programmes = device.shown().filterIsInstance<app.catchup.programs.ProgramsFragment>().single()
        assertTrue(device.focused().toString(), isDescendantOf(device.focused(), programmes.requireView()))
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun inSModeOnATvBackFromASeriesSeasonsOrACatchupChannelsDaysLeavesThatSeriesOrChannelFocusedWhereOkOpensItAgain() {
        val device = sMode()
        // The same wait for every SyncWorker run to finish before Catch-up is opened.
        device.until { androidx.work.WorkManager.getInstance(activities.last()).getWorkInfosForUniqueWork(com.welbera.androidiptv.workmanager.SyncWorker::class.java.name).get().let { it.isNotEmpty() && it.all { w -> w.state.isFinished } } }
        // The series (its row, not the grid as a whole) and the channel are focused again, and OK opens them again.
        for ((entry, item, opens) in listOf(Triple("TV Shows", "Harbor Town", app.hilt.fragment.SeasonsNavigationFragment::class.java),
                Triple("Catch-up", "News One", app.navigation.CatchupDateNavigationFragment::class.java))) {
            device.pickInTheSidebar(entry)
            device.until { find(item) != null }
            device.key(KeyEvent.KEYCODE_DPAD_RIGHT)
            // Runs twice per entry; the second OK proves that the item focused after Back still
            // opens its screen.
            repeat(2) {
                device.key(KeyEvent.KEYCODE_DPAD_CENTER)
                // A lambda, so each call reads the resumed fragments and the current focus again.
                val opened = { device.shown().any { opens.isInstance(it) && isDescendantOf(device.focused(), it.requireView()) } }
                device.until { opened() }
                assertTrue(device.shown().toString(), opened())
                device.key(KeyEvent.KEYCODE_BACK)
                device.until { focusedText() == item && focused() !is androidx.recyclerview.widget.RecyclerView }
                assertFalse(device.focused().toString(), device.focused() is androidx.recyclerview.widget.RecyclerView)
                assertEquals(item, device.focusedText())
            }
        }
    }

    @Test
    fun inSModeOnAPhoneBackLeavesAPlayerOpenedInTheDashboardAfterATapInTheSidebarAndThenAsksBeforeExit() {
        val device = sMode()
        // A phone's window in the touch mode that taps leave it in (Device's clicks don't).
        org.robolectric.util.ReflectionHelpers.callInstanceMethod<Boolean>(device.roots().last().parent, "ensureTouchModeLocally",
            org.robolectric.util.ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, true))
        device.click("Home")
        device.until { find("The Long Road") != null }
        device.click("The Long Road")
        device.click("Play")
        device.dashboardPlays<com.welbera.androidiptv.player.movies.MoviePlayerFragment>()

        device.key(KeyEvent.KEYCODE_BACK)
        // One Back closes the player and leaves Home shown; the exit question only comes with the
        // second.
        assertTrue(device.shown().toString(), device.shown().none { it is app.player2.PlayerFragment } && device.shown().any { it is com.welbera.androidiptv.main.home.HomeFragment })
        val exit = "Are you sure, do you want to exit?"
        device.key(KeyEvent.KEYCODE_BACK)
        assertTrue(device.texts().toString(), exit in device.texts().flatten())
        // Cancel must leave the activity running and remove the question.
        device.click("Cancel")
        assertFalse(device.activities.last().isFinishing)
        assertTrue(device.texts().toString(), exit !in device.texts().flatten())
    }

    @Test
    fun anAccountExpiringInDaysIsWarnedAndTheClockShows() {
        val device = Device().launch()
        // Signs in through the login form by view id instead of signIn(), with an account whose
        // expiry is a few days away.
        device.type("url_input", "1234")
        device.type("username_input", "dave")
        device.type("password_input", "dave-pw")
        device.click("submit_button")
        device.idle(5)

        assertTrue(device.texts().toString(), device.texts().flatten().any { it.matches(Regex("Your account will expire in [23] days")) })
        // The clock is in 12-hour form: two digits, a colon, two digits, then AM or PM, as in
        // 09:05 PM.
        assertTrue((device.find("txtTime") as TextView).text.matches(Regex("\\d\\d:\\d\\d [AP]M")))
    }

    @Test
    fun aStartResumesTheLastChannelFullScreenWhenTheSettingsSaySo() {
        val store = Device().launch().signIn().settings
        // These entries are written through the first device and read when the second one
        // launches.
        store.entry("last_channel_played").cacheWrite(Channel().apply { streamId = 102; name = "Sport Live"; categoryId = 2 })
        store.entry("auto_play_last_channel").cacheWrite(true)
        store.entry("go_to_full_screen").cacheWrite(true)

        val activity = Device().launch().activities.last() as MainActivity
        val player = ViewModelProvider(activity)[LivePlayerViewModel::class.java]
        assertEquals("Sport Live", player.currentChannel.value?.name)
        assertEquals(PlaybackMode.FULLSCREEN, player.playbackModeState.value)
        // Full screen hides detailsContainer. The safe call makes a missing view show up as null,
        // which is not GONE.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.detailsContainer)?.visibility)
    }

    @Test
    fun aStartSchedulesTheStoredRemindersAgain() {
        val device = Device().launch().signIn()
        // The reminder starts an hour ahead and lasts 30 minutes, so it is still in the future
        // when the second launch runs.
        val start = System.currentTimeMillis() + 3_600_000
        kotlinx.coroutines.runBlocking {
            device.database().getReminderDao().insert(com.welbera.dataprovider.models.Reminder(7, "Evening News", "", 101, "News One", start, start + 1_800_000))
        }
        val alarms = org.robolectric.Shadows.shadowOf(device.activities.last().getSystemService(android.app.AlarmManager::class.java))

        val again = Device().launch()
        // Finds the scheduled alarm whose PendingIntent carries the extra id 7, the id inserted
        // above; -1 is the default when the extra is absent.
        fun reminder() = alarms.scheduledAlarms.firstOrNull { org.robolectric.Shadows.shadowOf(it.operation).savedIntent.getIntExtra("id", -1) == 7 }
        again.until { reminder() != null }
        assertEquals("News One", org.robolectric.Shadows.shadowOf(reminder()!!.operation).savedIntent.getStringExtra("channelTitle"))
    }

    @Test
    fun backAsksBeforeExitAndExitStopsTheVpnAndEndsTheApp() {
        val device = Device().launch().signIn()
        val activity = device.activities.last() as MainActivity
        // A VPN server chosen in the settings connects (the VPN permission granted before).
        ShadowVpnService.setPrepareResult(null)
        device.settings.entry("vpn_server").cacheWrite(ConfiguredVpn(VpnServer(1, "Frankfurt"), "alice", "alice-pw"))
        movies.waitFor { VpnStatus.isVPNActive() }
        assertTrue(VpnStatus.isVPNActive())

        // Back moves the focus to the menu first, then asks.
        repeat(3) { if ("Are you sure, do you want to exit?" !in device.texts().flatten()) device.key(KeyEvent.KEYCODE_BACK) }
        assertTrue(device.texts().toString(), "Are you sure, do you want to exit?" in device.texts().last())
        // second_button confirms the exit; the VPN must then be inactive and the activity
        // finishing.
        device.click("second_button")

        assertFalse(VpnStatus.isVPNActive())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theLastChannelOpensInTheExternalPlayerTheSettingsChose() {
        val store = Device().launch().signIn().settings
        store.entry("last_channel_played").cacheWrite(Channel().apply { streamId = 102; name = "Sport Live"; categoryId = 2 })
        store.entry("auto_play_last_channel").cacheWrite(true)
        store.entry("go_to_full_screen").cacheWrite(true)
        // The external player's package, which the view intent must target.
        store.entry("live_player").cacheWrite(PlayerItem(2, "Example Player", "org.example.player", "", null))

        val device = Device().launch()
        // Waits for an ACTION_VIEW among the device's started intents, then takes the latest one.
        movies.waitFor { device.intents.any { it.action == Intent.ACTION_VIEW } }
        val view = device.intents.last { it.action == Intent.ACTION_VIEW }
        assertEquals("org.example.player", view.`package`)
        assertTrue(view.dataString, view.dataString!!.contains("/alice/alice-pw/102"))
    }

    @Test
    fun thePanelsAnnouncementShowsForItsTimeAndAgainAfterItsInterval() {
        val device = Device().launch().signIn()
        val overlay = device.activities.last().findViewById<View>(R.id.announcementContainer)!!
        device.until { overlay.visibility == View.VISIBLE }
        assertTrue(device.texts().toString(), "Maintenance on Sunday night" in device.texts().flatten())

        // The stand-in's announcement shows for 10 minutes ("disappear"), then hides for 30 ("display_interval").
        val looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
        // 11 minutes is past the 10-minute display, so the overlay is hidden. 30 more minutes
        // reach the 41-minute mark, past the 10 + 30 = 40 at which it shows again.
        looper.idleFor(java.time.Duration.ofMinutes(11))
        assertEquals(View.GONE, overlay.visibility)
        looper.idleFor(java.time.Duration.ofMinutes(30))
        assertEquals(View.VISIBLE, overlay.visibility)
    }

    @Test
    fun theVpnBannerFollowsTheConnectionsStates() {
        val device = Device().launch().signIn()
        // The stand-in profile of server 1 names 127.0.0.1:1194, where nothing listens here.
        ShadowVpnService.setPrepareResult(null)
        device.settings.entry("vpn_server").cacheWrite(ConfiguredVpn(VpnServer(1, "Frankfurt"), "alice", "alice-pw"))
        // until repeats the check on texts() until the banner's state text appears.
        device.until { "VPN No Server Reply Yet" in texts().flatten() }
        assertTrue(device.texts().toString(), "VPN No Server Reply Yet" in device.texts().flatten())

        // Three seconds without a newer state hide the banner.
        device.until { find("progress_layout") == null }
        // find returns null once the progress layout is no longer in the views.
        assertTrue(device.find("progress_layout") == null)
    }
}
