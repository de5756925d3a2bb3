package app.dialog

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.Device
import standin.MqttStandin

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
        device.idle(3)
        val shown = device.texts().flatten()
        assertTrue(shown.toString(), shown.containsAll(listOf("Maintenance", "Tonight 02:00-03:00")))
    }
}
