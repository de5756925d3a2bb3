/*
 * Bundles an MQTT message with its id, client handle, topic, QoS, retained and duplicate flags and
 * timestamp.
 */
package app.mqtt2

import app.mqtt.MqttQos
import org.eclipse.paho.client.mqttv3.MqttMessage

data class MqMessageEntity (
    val messageId: String,
    val clientHandle:String,
    val topic:String,
    val mqttMessage: MqttMessage,
    val qos: MqttQos,
    val retained: Boolean,
    val duplicate: Boolean,
    val timestamp: Long
)
