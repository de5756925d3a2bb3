/*
 * Implements Paho's IMqttToken with fixed answers, so code expecting a connect token can read a
 * session-present flag without a live client. Only getSessionPresent uses constructor state; other
 * queries return false, zero, null or empty arrays.
 */
package app.mqtt

import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttAsyncClient
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.internal.wire.MqttWireMessage

class StubMqttToken(private val sessionPresent: Boolean) : IMqttToken {
    override fun isComplete(): Boolean = false
    /**
     * Both waits return at once without blocking, whatever timeout is passed.
     */
    override fun waitForCompletion() {}
    override fun waitForCompletion(timeout: Long) {}
    override fun getException(): MqttException? = null
    /**
     * The listener is discarded, and getActionCallback returns null, so no callback is ever
     * invoked.
     */
    override fun setActionCallback(listener: IMqttActionListener) {}
    override fun getActionCallback(): IMqttActionListener? = null
    override fun getClient(): IMqttAsyncClient? = null
    override fun getTopics(): Array<String> = emptyArray()
    override fun setUserContext(userContext: Any) {}
    override fun getUserContext(): Any? = null
    override fun getMessageId(): Int = 0
    override fun getResponse(): MqttWireMessage? = null
    override fun getGrantedQos(): IntArray = intArrayOf()
    override fun getSessionPresent(): Boolean = sessionPresent
}
