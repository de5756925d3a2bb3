/*
 * Keeps one lazily built MQTT client and a map from topic to listeners. subscribe records the
 * listener, then either subscribes at once or starts one connection attempt. When the connection
 * completes, every recorded topic is subscribed, so topics asked for while connecting are kept.
 * Each arriving message becomes a PushNotification handed to that topic's listeners in the order
 * they were added.
 */
package coroutines

import android.content.Context
import app.settings.PushNotification
import info.mqtt.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Receives push notifications from the MQTT broker named by the `mqtt.broker.url` setting and
 * hands each message on a subscribed topic to that topic's callbacks. A message is JSON with
 * `title` and `message`; any other payload is taken whole as the message text.
 */
class PushNotificationService(val context: Context) : MqttCallbackExtended {

    /**
     * The concurrent map and copy-on-write lists let subscribe add listeners while messageArrived
     * iterates them on the client's thread. A listener added twice is called twice per message,
     * and what a listener returns is ignored.
     */
    private val callbacks = ConcurrentHashMap<String, CopyOnWriteArrayList<(PushNotification) -> Any?>>()

    /**
     * Built on first use; registering this object as the callback is what routes connection events
     * and messages to the overrides below.
     */
    private val client: MqttAndroidClient by lazy {
        MqttAndroidClient(
            context,
            System.getProperty("mqtt.broker.url", "tcp://127.0.0.1:1883"),
            MqttClient.generateClientId()
        ).also { it.setCallback(this) }
    }

    @Volatile
    private var connecting = false

    fun subscribe(topic: String, callback: (PushNotification) -> Any?) {
        callbacks.getOrPut(topic) { CopyOnWriteArrayList() }.add(callback)
        connectOrSubscribe(topic)
    }

    /**
     * Synchronized together with the flag, so two concurrent subscribe calls start at most one
     * connect. While a connect is pending, later topics wait in the map for connectComplete.
     */
    @Synchronized
    private fun connectOrSubscribe(topic: String) {
        if (client.isConnected) {
            client.subscribe(topic, 1)
        } else if (!connecting) {
            connecting = true
            val options = MqttConnectOptions().apply {
                isAutomaticReconnect = true
                // With a clean session the broker keeps no subscriptions across connections, which
                // is why connectComplete subscribes every topic again after an automatic
                // reconnect.
                isCleanSession = true
            }
            try {
                client.connect(options, null, object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {}

                    // Clearing the flag lets the next subscribe call start a fresh connection
                    // attempt.
                    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        connecting = false
                        exception?.printStackTrace()
                    }
                })
            } catch (e: Exception) {
                connecting = false
                e.printStackTrace()
            }
        }
    }

    /** Subscribes every topic asked for, on the first connection and after each reconnect. */
    override fun connectComplete(reconnect: Boolean, serverURI: String?) {
        connecting = false
        callbacks.keys.forEach { topic ->
            runCatching { client.subscribe(topic, 1) }.exceptionOrNull()?.printStackTrace()
        }
    }

    override fun connectionLost(cause: Throwable?) {
        cause?.printStackTrace()
    }

    override fun messageArrived(topic: String, message: MqttMessage) {
        val text = String(message.payload, Charsets.UTF_8)
        // Text that does not parse as a JSON object, a JSON array included, becomes the whole
        // message with an empty title; an object missing a key gets an empty string for it.
        val json = runCatching { JSONObject(text) }.getOrNull()
        val notification = if (json != null)
            PushNotification(topic, json.optString("title"), json.optString("message"))
        else
            PushNotification(topic, "", text)
        callbacks[topic]?.forEach { it(notification) }
    }

    override fun deliveryComplete(token: IMqttDeliveryToken?) {}

    /** Drops every topic's callbacks and leaves the broker's topics (the app is exiting). */
    fun unsubscribeAll() {
        // The topics are copied before the map is cleared so they can still be unsubscribed
        // afterwards.
        val topics = callbacks.keys.toList()
        callbacks.clear()
        if (client.isConnected) topics.forEach { topic ->
            runCatching { client.unsubscribe(topic) }.exceptionOrNull()?.printStackTrace()
        }
    }
}
