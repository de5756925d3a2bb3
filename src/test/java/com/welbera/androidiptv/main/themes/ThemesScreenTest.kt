package com.welbera.androidiptv.main.themes

import com.welbera.androidiptv.main.settings.SettingsScreenTest.Companion.open
import com.welbera.androidiptv.main.settings.SettingsScreenTest.Companion.press
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.welbera.androidiptv.R
import com.welbera.androidiptv.app.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.welbera.androidiptv.main.settings.SettingsScreenTest.Companion.signedIn

@RunWith(RobolectricTestRunner::class)
class ThemesScreenTest {
    @Test
    fun aThemeFromTheStandinPreviewsAppliesAndItsColourShowsAfterTheRestart() {
        val device = signedIn()
        open(device, ThemesFragment())
        assertTrue(device.texts().flatten().toString(), device.texts().flatten().containsAll(listOf("Default", "Night")))
        press(device, "Night")
        movies.waitFor { device.find("pagerSecondButton") != null }
        // The preview's content (its Apply button) shows once the zip is unpacked and its manifest read.
        assertTrue(device.texts().toString(), device.find("pagerSecondButton") != null)
        val before = device.activities.last()

        // Applying stores the theme and restarts the app (its process ends, its launcher starts anew).
        device.click("pagerSecondButton")
        device.idle(10)
        val main = device.activities.last()
        assertTrue(main is MainActivity && main !== before)
        assertEquals(0xFF37474F.toInt(), main.resources.getColor(R.color.primary, null))
        // Its drawables too: the main menu's rows take the theme's option_bg.
        movies.waitFor { device.find("Movies") != null }
        assertEquals(0xFF263238.toInt(), ((device.find("Movies")!!.parent as View).background as ColorDrawable).color)
    }
}
