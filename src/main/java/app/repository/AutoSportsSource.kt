package app.repository

import com.welbera.dataprovider.models.AutoSportsEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The guide page's events by day, read off the main thread. */
suspend fun RemoteRepository.getAutoSportsEvents(url: String): Map<String, List<AutoSportsEvent>> =
    withContext(Dispatchers.IO) { AutoSportsEvents(url).execute() }

/** An event's teams and channels from its match page, read off the main thread. */
suspend fun RemoteRepository.getAutoSportsEventDetails(event: AutoSportsEvent): AutoSportsEvent.Details =
    withContext(Dispatchers.IO) { AutoSportsEventDetails(event).execute() }
