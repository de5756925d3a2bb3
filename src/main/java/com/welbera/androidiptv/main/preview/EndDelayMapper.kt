/*
 * Maps an announcement to a Duration by reading its displayInterval as minutes, so a value of 5
 * gives 5 minutes.
 */
package com.welbera.androidiptv.main.preview

import com.welbera.dataprovider.models.Announcement
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.ExperimentalTime

object EndDelayMapper : Function1<Announcement, Duration> {
    @OptIn(ExperimentalTime::class)
    override fun invoke(p1: Announcement): Duration {
        return p1.displayInterval.minutes
    }
}
