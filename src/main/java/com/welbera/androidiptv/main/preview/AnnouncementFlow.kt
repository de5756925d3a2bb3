/*
 * Exposes an untyped source as a Flow of Announcement; each collect starts a new collection of the
 * source, routed through an AnnouncementFilterCollector that wraps the caller's collector.
 */
package com.welbera.androidiptv.main.preview

import com.welbera.dataprovider.models.Announcement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AnnouncementFlow(
    private val source: Flow<Any?>
): Flow<Announcement> {
    override suspend fun collect(collector: FlowCollector<Announcement>) {
        source.collect(
            AnnouncementFilterCollector(
                collector
            )
        )
    }
}
