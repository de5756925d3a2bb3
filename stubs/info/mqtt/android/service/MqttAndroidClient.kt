// Stand-in for info.mqtt.android.service.MqttAndroidClient (the MQTT Android service, not
// served): only the members the app calls. The real work is handed to Eclipse paho's
// MqttAsyncClient (org.eclipse.paho.client.mqttv3, served), kept in memory, with no Android
// service in between.
package info.mqtt.android.service

import android.content.Context
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

class MqttAndroidClient(
    val context: Context,
    val serverURI: String,
    val clientId: String
) {
    private val client = MqttAsyncClient(serverURI, clientId, MemoryPersistence())

    val isConnected: Boolean
        get() = client.isConnected

    fun setCallback(callback: MqttCallback) {
        client.setCallback(callback)
    }

    fun connect(options: MqttConnectOptions, userContext: Any?, callback: IMqttActionListener?): IMqttToken =
        client.connect(options, userContext, callback)

    fun subscribe(topic: String, qos: Int): IMqttToken = client.subscribe(topic, qos)

    fun unsubscribe(topic: String): IMqttToken = client.unsubscribe(topic)
}
