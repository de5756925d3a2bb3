/*
 * Feeds this announcement flow into the given producer through RepeatEveryCollector, suspending
 * until collection ends.
 */
package app.coroutines

import com.welbera.androidiptv.main.preview.AnnouncementFlow
import com.welbera.dataprovider.models.Announcement
import kotlinx.coroutines.channels.ProducerScope

suspend fun AnnouncementFlow.RepeatEveryCoroutine(scope: ProducerScope<Announcement?>){
    collect(RepeatEveryCollector(scope))
}
