/*
 * Plays each announcement from the upstream flow onto a producer channel as the value, then null,
 * each held for a mapped delay, repeating until it expires; emit returns only then, so later
 * announcements wait.
 */
package app.coroutines

import app.state2.log
import com.welbera.androidiptv.main.preview.EndDelayMapper
import com.welbera.androidiptv.main.preview.StartDelayMapper
import com.welbera.dataprovider.models.Announcement
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class RepeatEveryCollector(
    private val scope: ProducerScope<Announcement?>
):FlowCollector<Announcement?>{
    override suspend fun emit(value: Announcement?) {
        scope.log("data : $value","RepeatEvery")
        // Alternately sends the value and null until its end time has passed.
        while(scope.coroutineContext[Job]?.isActive ?: true){
            val current = System.currentTimeMillis()
            if(current>value!!.expiration.time) return
            scope.send(value)
            delay(StartDelayMapper(value))
            scope.send(null)
            delay(EndDelayMapper(value))
        }
    }
}
