/*
 * Runs at the end of the document. Closing the producer channel ends the consumer's iteration, and
 * then the finished parse and the three counts are logged through the SAX handler.
 */
package epg.xmltv

import com.welbera.dataprovider.models.Program
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import app.state2.ManifestSaxHandler as SaxHandler
import app.state2.logTagged as log

class ParseCompletion(
    private val coroutineScope: ProducerScope<Program>,
    private val debugLabel: SaxHandler,
    private val channelCount: Ref.IntRef,
    private val programCount: Ref.IntRef,
    private val completionCount: Ref.IntRef
) : () -> Unit {

    override fun invoke() {
        coroutineScope.channel.close()
        
        debugLabel.log("Completed Successfully")
        debugLabel.log("Saved ${channelCount.element} Skipped ${programCount.element} Irrelevant ${completionCount.element}")
    }
}
