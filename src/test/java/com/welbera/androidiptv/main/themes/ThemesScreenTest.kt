package com.welbera.androidiptv.main.themes

import com.welbera.androidiptv.main.settings.SettingsScreenTest.Companion.open
import com.welbera.androidiptv.main.settings.SettingsScreenTest.Companion.press
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welbera.androidiptv.main.home.HomeFragment
import com.welbera.androidiptv.main.screens.screen
import com.welbera.androidiptv.main.screens.until
import movies.waitForTexts
import com.welbera.androidiptv.R
import com.welbera.androidiptv.app.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.welbera.androidiptv.main.settings.SettingsScreenTest.Companion.signedIn
import com.welbera.androidiptv.main.screens.focusedText
import com.welbera.androidiptv.main.screens.pickInTheSidebar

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

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun onATvHomesThemeCardAppliesTheThemeAndTheMainScreensBackdropTakesItsPrimaryColour() {
        val device = signedIn()
        device.waitForTexts("News One")
        device.pickInTheSidebar("Home")
        val home = device.screen<HomeFragment>()
        device.until { home.channelAdapter.currentList.size == 4 }
        device.idle(2)
        // Down to the row of apps and themes, Right to the Night theme's card; OK loads the theme, OK again previews it.
        fun row() = device.focused()?.let { f -> generateSequence(f) { it.parent as? View }.firstOrNull { it.id == R.id.dividerView } }
            ?.let { (it.parent as ViewGroup).findViewById<TextView>(R.id.text_view)?.text.toString() }
        repeat(4) { if (row() != "Apps and themes") device.key(KeyEvent.KEYCODE_DPAD_DOWN) }
        repeat(2) { if (device.focusedText() != "Night") device.key(KeyEvent.KEYCODE_DPAD_RIGHT) }
        assertEquals("Night", device.focusedText())
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        device.until { home.homeViewModel.themes.isNotEmpty() }
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        device.until { device.find("pagerSecondButton") != null }
        repeat(3) { if (device.focusedText() != "Apply") device.key(if (device.focusedText() == "Cancel") KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_DOWN) }
        val before = device.activities.last()
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        device.idle(10)
        assertTrue(device.activities.last() is MainActivity && device.activities.last() !== before)

        // The backdrop is the wallpaper in the theme's primary colour (Night's #37474F) midway down, shaded at the right
        // edge alike in each channel (the built-in look is #1565C0 there).
        val backdrop = device.find("imgBackground") as ImageView
        device.until { backdrop.drawable is BitmapDrawable }
        val bitmap = (backdrop.drawable as BitmapDrawable).bitmap
        val pixel = bitmap.getPixel(bitmap.width - 1, bitmap.height / 2)
        assertEquals(Integer.toHexString(pixel), 0x37 / 0x4F.toFloat(), Color.red(pixel) / Color.blue(pixel).toFloat(), 0.05f)
        assertEquals(Integer.toHexString(pixel), 0x47 / 0x4F.toFloat(), Color.green(pixel) / Color.blue(pixel).toFloat(), 0.05f)
    }
}
