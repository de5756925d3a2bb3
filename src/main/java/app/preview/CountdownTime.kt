@file:JvmName("CountdownTime")

package app.preview

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/* The countdown's time left, which its flow hands over as a (boxed) kotlin.time.Duration. */

/** The time left, in ms. */
fun millisOf(duration: Any?): Long = (duration as Duration).inWholeMilliseconds

/** [millis] as the (boxed) Duration the countdown takes. */
fun durationOf(millis: Long): Any = millis.milliseconds
