package com.welbera.androidiptv.main.home

import android.view.KeyEvent
import app.settings.Row
import movies.open
import movies.signedIn
import movies.waitForTexts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @Test
    fun theHomeScreenShowsThePanelsSectionsAndAClickedItemOpensItsMovieOrSeries() {
        val device = signedIn()
        val home = device.open(HomeFragment::class.java) as HomeFragment

        // The rows come in as their sections load (the small test screen shows only the first two).
        fun rows() = home.channelAdapter.currentList.map { (it as Row).title }
        repeat(60) { if (!rows().containsAll(listOf("Featured", "News"))) device.idle(1) }
        assertTrue(rows().toString(), rows().containsAll(listOf("Featured", "News")))

        // The featured row's items: a channel, a movie and a series of the panel's section.
        val items = device.waitForTexts("News One", "The Long Road", "Harbor Town")
        assertTrue(items.toString(), items.containsAll(listOf("News One", "The Long Road", "Harbor Town")))

        // A movie opens its options (play, trailer...), a series its options (seasons & episodes).
        device.click("The Long Road")
        assertTrue(device.texts().toString(), device.waitForTexts("Watch Trailer").contains("Watch Trailer"))
        device.key(KeyEvent.KEYCODE_BACK)
        device.click("Harbor Town")
        assertTrue(device.texts().toString(), device.waitForTexts("Seasons & Episodes").contains("Seasons & Episodes"))
    }
}
