// Stand-in for the MQTT broker of the push notifications (the provider's, not to be had here):
// moquette's broker (served), in memory on 127.0.0.1 at a free port, which the setting
// `mqtt.broker.url` then names. A test starts it before the app starts, and publishes as the
// provider's panel does with publish().
package standin

import io.moquette.broker.Server
import io.moquette.broker.config.MemoryConfig
import java.net.ServerSocket
import java.util.Properties
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

object MqttStandin {
    private var url: String? = null

    @Synchronized
    fun start(): String = url ?: run {
        val port = ServerSocket(0).use { it.localPort }
        Server().startServer(MemoryConfig(Properties().apply {
            setProperty("host", "127.0.0.1")
            setProperty("port", port.toString())
            setProperty("websocket_port", "disabled")
            setProperty("allow_anonymous", "true")
            setProperty("persistence_enabled", "false")
            setProperty("telemetry_enabled", "false")
        }))
        "tcp://127.0.0.1:$port".also { url = it; System.setProperty("mqtt.broker.url", it) }
    }

    /** Publishes [payload] on [topic] (QoS 1), as the panel does. */
    fun publish(topic: String, payload: String) {
        MqttClient(start(), MqttClient.generateClientId(), MemoryPersistence()).run {
            connect()
            publish(topic, payload.toByteArray(), 1, false)
            disconnect()
            close()
        }
    }
}
