package epg.xmltv

import com.welbera.dataprovider.models.Program
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import org.joda.time.DateTime

/**
 * A guide whose programmes are streamed, as they are read, into a channel in the given scope.
 */
interface ProgramSource {

    fun parse(coroutineScope: CoroutineScope): ReceiveChannel<Program>

    companion object {
        /**
         * Programmes starting at or after this time are left out: the guide shows one day ahead.
         */
        val maxStartTime: Long
            get() = DateTime.now().plusDays(1).millis
    }
}
