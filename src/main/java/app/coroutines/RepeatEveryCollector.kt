package app.coroutines

import app.state2.log
import com.welbera.androidiptv.main.preview.EndDelayMapper
import com.welbera.androidiptv.main.preview.StartDelayMapper
import com.welbera.androidiptv.main.preview.TitleMapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class RepeatEveryCollector(
    private val scope: ProducerScope<Announcement?>
):FlowCollector<Announcement?>{
    override suspend fun emit(value: Announcement?) {
        log(scope,"data : $value","RepeatEvery")
        // Alternately sends the value and null until its end time has passed.
        while(scope.coroutineContext[Job]?.isActive ?: true){
            val current = System.currentTimeMillis()
            // Throws if the flow emits null. Returning here lets the flow deliver its next
            // announcement.
            if(current>value!!.TitleMapper().time) return
            scope.send(value)
            // Show and hide phases come from the mappers, so one cycle lasts their sum.
            delay(com.welbera.androidiptv.main.preview.StartDelayMapper())
            scope.send(null)
            delay(com.welbera.androidiptv.main.preview.EndDelayMapper())
        }
    }
}
