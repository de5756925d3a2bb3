package com.welbera.androidiptv.main.home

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
    fun theHomeScreenShowsThePanelsSectionsAsRows() {
        val device = signedIn()
        device.open(HomeFragment::class.java)

        val shown = device.waitForTexts("Featured", "News")
        assertTrue(shown.toString(), shown.containsAll(listOf("Featured", "News")))
    }
}
