/*
 * Maps an announcement to a Duration by reading its disappear field as minutes, so a value of 3
 * gives 3 minutes.
 */
package com.welbera.androidiptv.main.preview

import com.welbera.dataprovider.models.Announcement
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.ExperimentalTime

object StartDelayMapper : Function1<Announcement, Duration> {
    @OptIn(ExperimentalTime::class)
    override fun invoke(p1: Announcement): Duration {
        return p1.disappear.minutes
    }
}
