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
        // The graph built at start injects the activity and hands the login screen its own view model.
        val activity = device.activities.last() as MainActivity
        assertTrue(activity.preferences.store === activity.vpnConnector.settings.store)
        val login = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<com.welbera.androidiptv.login.LoginFragment>().single()
        assertEquals(app.login.actions.LoginViewModel::class.java, login.viewModel.value.javaClass)

        device.signIn()

        assertEquals(MainActivity::class.java, device.activities.last().javaClass)
        val shown = device.texts().flatten()
        assertTrue(shown.toString(), shown.containsAll(listOf("Live TV", "Movies", "TV Shows", "Catch-up")))
    }
}
