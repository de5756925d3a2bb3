package app.repository

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The days with sports events (of one category, or all for a category of 0 or less), as dates. */
suspend fun RemoteRepository.getEventDates(categoryId: Int): List<Date> {
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    return EventDates(this, categoryId).execute().mapNotNull { runCatching { format.parse(it) }.getOrNull() }
}
