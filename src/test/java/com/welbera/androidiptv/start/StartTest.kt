/*
 * Covers the app's start through the launcher: the login form and its layout at a phone size and a
 * TV size, the sign-in outcomes, the automatic login with a stored account, panel states at start
 * (maintenance, a missing config, a newer version) and the boot receiver. Each test builds and
 * launches its own Device. Tests that change the data either run inside withPanelConfig or set the
 * standin.data property around the launch and clear it afterwards, so that later tests read the
 * usual data.
 */
package com.welbera.androidiptv.start

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import app.state2.cacheWrite
import com.welbera.androidiptv.app.main.MainActivity
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import movies.withPanelConfig
import standin.Device

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun theLauncherOpensTheLoginAndASignedInUserSeesTheMainMenu() {
        val device = Device().launch()
        assertTrue(device.find("submit_button") != null)
        // The graph built at start injects the activity and hands the login screen its own view model.
        val activity = device.activities.last() as MainActivity
        // Both objects are expected to hold one and the same store instance; the check is by
        // identity, not equality.
        assertTrue(activity.preferences.store === activity.vpnConnector.settings.store)
        // The login fragment sits as a child of a top-level fragment, so one level of child
        // managers is searched. single() fails if none or several are found.
        val login = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<com.welbera.androidiptv.login.LoginFragment>().single()
        // The exact class of viewModel.value is compared, so a subclass would fail the check.
        assertEquals(app.login.actions.LoginViewModel::class.java, login.viewModel.value.javaClass)

        device.signIn()

        assertEquals(MainActivity::class.java, device.activities.last().javaClass)
        val shown = device.texts().flatten()
        assertTrue(shown.toString(), shown.containsAll(listOf("Live TV", "Movies", "TV Shows", "Catch-up")))
    }

    @Test
    fun theWholeLoginFormShowsAndTheRemoteWalksItOnAPhoneAndOnATv() {
        for (size in listOf("w320dp-h470dp", "w960dp-h540dp-land-television")) {
            // Qualifiers stay changed for the rest of this test, so each turn of the loop launches
            // a new Device after setting them.
            RuntimeEnvironment.setQualifiers(size)
            val device = Device().launch()
            val window = device.roots().last()
            for (name in listOf("url_input", "username_input", "password_input", "submit_button")) {
                val view = device.find(name)!!
                val at = IntArray(2).also { view.getLocationInWindow(it) }
                // A field passes only if it has been laid out with a size and its bottom edge,
                // at[1] + height, lies within the window. For example, a 48-pixel button at y 430
                // in a 470-pixel window ends at 478 and fails.
                assertTrue("$name at $size: ${view.width}x${view.height} at y ${at[1]}", view.width > 0 && view.height > 0 && at[1] + view.height <= window.height)
            }
            // The remote's Down walks the fields (the first press leaves touch mode) to the Login button.
            repeat(4) { device.key(KeyEvent.KEYCODE_DPAD_DOWN) }
            assertEquals(size, device.find("submit_button"), device.focused())
            // Finishing every activity lets the next size start from a fresh launch instead of
            // stacking on top of this one.
            device.activities.forEach { it.finish() }
        }
    }

    @Test
    fun aSecondStartLogsInByItselfWithTheStoredAccount() {
        Device().launch().signIn()

        val again = Device().launch()
        // Passes only when no login button is found and the main menu's Live TV is shown, meaning
        // the stored account was used without any input.
        assertTrue(again.texts().toString(), again.find("submit_button") == null && "Live TV" in again.texts().flatten())
    }

    @Test
    fun anEmptyFieldIsRefusedWithoutALogin() {
        val device = Device().launch()
        device.type("url_input", "1234")
        device.type("username_input", "alice")
        device.click("submit_button")
        device.idle(3)

        // The password is left empty, so the app's validation toast is expected and the form must
        // still be shown.
        assertEquals("All Fields are mandatory", ShadowToast.getTextOfLatestToast())
        assertTrue(device.find("submit_button") != null)
    }

    @Test
    fun aWrongPasswordAnExpiredAndABlockedAccountEachShowTheirDialog() {
        val device = Device().launch()
        // One Device is reused for all three accounts. Each attempt types into the same fields and
        // checks the texts of the last window, where the dialog is expected.
        for ((user, password, title) in listOf(
            Triple("alice", "wrong", "Invalid Login"), Triple("bob", "bob-pw", "Account Expired"), Triple("carol", "carol-pw", "Restricted Access")
        )) {
            device.type("url_input", "1234")
            device.type("username_input", user)
            device.type("password_input", password)
            device.click("submit_button")
            device.idle(3)
            assertTrue(device.texts().toString(), title in device.texts().last())
        }
    }

    @Test
    // The stand-in reads its data from a copy whose config has the maintenance on for two hours.
    fun aPanelUnderMaintenanceShowsTheMaintenanceScreenCountingDown() = withPanelConfig("\"status\": \"off\", \"expiration\": \"\"", "\"status\": \"enabled\", \"expires_in_hours\": 2") {
        // The countdown is checked by its prefix only, so whatever follows 59 minutes does not
        // matter.
        val shown = Device().launch().texts().flatten()
        assertTrue(shown.toString(), "Under maintenance" in shown && shown.any { it.startsWith("Ends in 1 hours 59 minutes") })
    }

    @Test
    fun aPanelThatCantGiveItsConfigOffersRetryAndRetryGoesOn() {
        // The stand-in reads its data from an empty folder, so the config can't be had.
        val data = Files.createTempDirectory("standin").toFile()
        // The property is cleared and the folder deleted in finally even if the launch fails, so
        // Retry and later tests run against the usual data.
        System.setProperty("standin.data", data.path)
        val device = try {
            Device().launch().also { val shown = it.texts().flatten(); assertTrue(shown.toString(), "Configuration file couldn't be downloaded" in shown) }
        } finally {
            System.clearProperty("standin.data")
            data.deleteRecursively()
        }
        assertTrue(device.click("Retry"))
        device.idle(5)
        assertTrue(device.texts().flatten().toString(), device.find("submit_button") != null)
    }

    @Test
    // The stand-in reads its data from a copy whose config names version 2, above the built-in 1.
    fun aNewerConfigVersionOffersTheUpdateAndItsDownloadGoesToTheInstaller() = withPanelConfig("\"version\": \"1\"", "\"version\": \"2\"") {
        val device = Device().launch()
        assertTrue(device.texts().toString(), device.texts().flatten().any { it.startsWith("An update of") })
        device.click("Download")
        // Polls for up to 60 seconds of wall time, idling one step per turn, until an ACTION_VIEW
        // intent has been sent.
        val end = System.currentTimeMillis() + 60_000
        while (device.intents.none { it.action == Intent.ACTION_VIEW } && System.currentTimeMillis() < end) device.idle(1)

        // last() throws if the loop timed out without any such intent.
        val install = device.intents.last { it.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.vanillareborn.qd.provider/files/update.apk", install.data.toString())
    }

    @Test
    fun bootWithAutoStartOnStartsTheLauncher() {
        val device = Device().launch()
        (device.activities.last() as MainActivity).preferences.store.entry("auto_start").cacheWrite(true)

        // The boot broadcast is sent only after auto_start has been stored. The main looper is
        // then idled so that the receiver runs before the check for a started activity.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()

        // nextStartedActivity is null when nothing was started, and the safe calls let the
        // assertion report null instead of throwing.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(StartActivity::class.java.name, started?.component?.className)
    }
}
