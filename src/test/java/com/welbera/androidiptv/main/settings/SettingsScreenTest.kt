package com.welbera.androidiptv.main.settings

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.Device
import standin.Standin
import standin.StandinServer

/** The settings rows, driven from the settings screen of the signed-in app. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    companion object {
        /** The app started and signed in (an earlier test in this JVM may have signed in already). */
        fun signedIn(): Device = Device().launch().signIn()

        /** Opens [fragment] in the main screen's content, as the menu's entries (Settings -10, Themes -13) do. */
        fun <T : Fragment> open(device: Device, fragment: T): T {
            (device.activities.last() as FragmentActivity).supportFragmentManager.beginTransaction()
                .add(android.R.id.content, fragment).commitNow()
            device.idle(2)
            return fragment
        }

        /** Presses the row or button showing [text] (the clickable view that holds it). */
        fun press(device: Device, text: String) {
            var view: View? = device.find(text) ?: error("not shown: $text in ${device.texts()}")
            while (view != null && !view.isClickable) view = view.parent as? View
            view!!.performClick()
            device.idle(2)
        }
    }

    private val device = signedIn()
    private val fragment = open(device, SettingsFragment())
    private val store get() = fragment.settingsViewModel.settings.store

    @Test
    fun theTimeFormatRowStoresTheChosenFormat() {
        press(device, "Time Format")
        press(device, "24 Hours")
        assertEquals("TWENTY_FOUR", store.get("time_format").get<String>())
    }

    @Test
    fun aPinSetTurnsParentalControlOnAndAWrongPinIsRefused() {
        press(device, "Turn On/Off")
        device.type("inputField", "1234")
        device.type("firstField", "1234")
        press(device, "Save")
        assertEquals("1234", store.get(" parental_pin").get<String>())
        assertTrue(device.texts().flatten().contains("Activated"))

        press(device, "Change PIN")
        device.type("pin_text", "9999")
        press(device, "button")
        assertTrue(device.texts().flatten().toString(), device.texts().flatten().contains("Wrong PIN code"))
        assertEquals("1234", store.get(" parental_pin").get<String>())
    }

    @Test
    fun theSpeedTestReportsPingDownloadAndUploadFromTheStandin() {
        StandinServer.start()
        System.setProperty("speedtest.download.url", Standin.baseUrl + "speedtest/random4000x4000.jpg")
        System.setProperty("speedtest.upload.url", Standin.baseUrl + "speed/empty.php")
        // The row's click as the list hands it on (the row may lie off screen in its row's strip).
        fragment.itemClickListener(0, app.settings.SettingItem("Speed Test", 11, "", 0, 0))
        device.idle(5)
        val shown = device.texts().flatten().joinToString("|")
        assertTrue(shown, Regex("Ping Time\n[0-9.]+ ms").containsMatchIn(shown))
        assertTrue(shown, Regex("Download Speed\n[0-9.]+ Mb/s").containsMatchIn(shown))
        assertTrue(shown, Regex("Upload Speed\n[0-9.]+ Mb/s").containsMatchIn(shown))
    }
}
