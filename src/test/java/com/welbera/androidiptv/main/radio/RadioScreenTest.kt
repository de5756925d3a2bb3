package com.welbera.androidiptv.main.radio

import com.welbera.androidiptv.main.screens.clickItem
import com.welbera.androidiptv.main.screens.gridOf
import com.welbera.androidiptv.main.screens.livePlaying
import com.welbera.androidiptv.main.screens.screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.Device

@RunWith(RobolectricTestRunner::class)
class RadioScreenTest {
    @Test
    fun theRadioGridListsTheRadioChannelsAndAClickPlaysOne() {
        val device = Device().launch().signIn()

        device.click("Radio")
        device.idle(2)
        val screen = device.screen<RadioFragment>()
        assertEquals(listOf("Jazz Radio"), screen.adapter.snapshot().items.map { it.name })

        device.clickItem(device.gridOf(screen), 0)
        assertTrue(device.livePlaying().toString(), device.livePlaying()?.endsWith("/alice/alice-pw/103") == true)
    }
}
