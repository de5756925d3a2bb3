/*
 * Carries the topic, title and message text of a push notification.
 */
package app.settings

data class PushNotification(
    val topic: String,
    val title: String,
    val message: String
)
