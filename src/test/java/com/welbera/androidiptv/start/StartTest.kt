package com.welbera.androidiptv.start

import com.welbera.androidiptv.app.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.Device

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun theLauncherOpensTheLoginAndASignedInUserSeesTheMainMenu() {
        val device = Device().launch()
        assertTrue(device.find("submit_button") != null)

        device.signIn()

        assertEquals(MainActivity::class.java, device.activities.last().javaClass)
        val shown = device.texts().flatten()
        assertTrue(shown.toString(), shown.containsAll(listOf("Live TV", "Movies", "TV Shows", "Catch-up")))
    }
}
