package com.welbera.androidiptv.main.home

import app.settings.Row
import movies.open
import movies.signedIn
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @Test
    fun theHomeScreenShowsThePanelsSectionsAsRows() {
        val device = signedIn()
        val home = device.open(HomeFragment::class.java) as HomeFragment

        // The rows come in as their sections load (the small test screen shows only the first two).
        fun rows() = home.channelAdapter.currentList.map { (it as Row).title }
        repeat(60) { if (!rows().containsAll(listOf("Featured", "News"))) device.idle(1) }
        assertTrue(rows().toString(), rows().containsAll(listOf("Featured", "News")))
    }
}
