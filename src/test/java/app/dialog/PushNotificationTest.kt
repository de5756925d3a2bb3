/*
 * Starts MqttStandin, signs a Device in, then publishes JSON on a topic named after the
 * application's package. The first test waits for the pushed title and message to appear on
 * screen. The second opens the Messages setting into a ChatFragment and checks that a push makes
 * the chat's message list emit again.
 */
package app.dialog

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.Device
import standin.MqttStandin
import com.welbera.androidiptv.main.settings.SettingsFragment
import com.welbera.androidiptv.main.settings.SettingsScreenTest
import movies.waitFor
import movies.waitForTexts

/** A notification the provider pushes over MQTT reaches the signed-in user as the notification dialog. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    @Test
    fun aPushedNotificationShowsItsDialog() {
        MqttStandin.start()
        val device = Device().launch().signIn()
        device.idle(2)
        MqttStandin.publish(RuntimeEnvironment.getApplication().packageName,
            """{"title": "Maintenance", "message": "Tonight 02:00-03:00"}""")
        val shown = device.waitForTexts("Maintenance", "Tonight 02:00-03:00")
        // The failure message lists the texts actually found, so a missing one shows what was on
        // screen instead.
        assertTrue(shown.toString(), shown.containsAll(listOf("Maintenance", "Tonight 02:00-03:00")))
    }

    @Test
    fun aPushedNotificationReloadsTheOpenChatsMessages() {
        MqttStandin.start()
        val device = Device().launch().signIn()
        val settings = SettingsScreenTest.open(device, SettingsFragment())
        // Invokes the first settings row's click with a Messages item, which is expected to open a
        // single ChatFragment.
        settings.itemClickListener(0, app.settings.SettingItem("Messages", 33, "", 0, 0))
        device.idle(3)
        val chat = SettingsScreenTest.fragments(device).filterIsInstance<app.chat.ChatFragment>().single()
        // Waiting until every message reads as read lets the chat's own first loads finish, so the
        // later count change comes from the push.
        waitFor { chat.chatViewModel.messages.value?.all { it.readStatus == 1 } == true }
        var loads = 0
        // observeForever delivers any current value at once, so the baseline is read after
        // registering, not assumed to be zero.
        chat.chatViewModel.messages.observeForever { loads++ }
        val before = loads
        MqttStandin.publish(RuntimeEnvironment.getApplication().packageName, """{"title": "New", "message": "A reply is waiting"}""")
        waitFor { loads > before }
        assertTrue(loads > before)
    }
}
