package com.welbera.androidiptv.main.themes

import com.welbera.androidiptv.main.settings.SettingsScreenTest.Companion.open
import com.welbera.androidiptv.main.settings.SettingsScreenTest.Companion.press
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.welbera.androidiptv.main.settings.SettingsScreenTest.Companion.signedIn

@RunWith(RobolectricTestRunner::class)
class ThemesScreenTest {
    @Test
    fun aThemeFromTheStandinIsDownloadedAndPreviewed() {
        val device = signedIn()
        open(device, ThemesFragment())
        assertTrue(device.texts().flatten().toString(), device.texts().flatten().containsAll(listOf("Default", "Night")))
        press(device, "Night")
        device.idle(3)
        // The preview's content (its Apply button) shows once the zip is unpacked and its manifest read.
        // Applying restarts the app by ending the process, which would end the test run.
        assertTrue(device.texts().toString(), device.find("pagerSecondButton") != null)
    }
}
