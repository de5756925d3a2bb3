package com.welbera.androidiptv.main.preview

import com.welbera.dataprovider.models.Announcement
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only the values that are announcements (none is dropped). */
class AnnouncementFilterCollector(private val downstream: FlowCollector<Announcement>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is Announcement) downstream.emit(value)
    }
}
