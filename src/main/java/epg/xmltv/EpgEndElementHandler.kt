/*
 * Finishes XMLTV elements as SAX end events arrive, using Ref holders shared with the start and
 * characters handlers. Ending title or desc moves the captured text into the current Program.
 * Ending programme gives it an id and, unless flagged, sends it to the producer channel and starts
 * a fresh Program.
 */
package epg.xmltv

import com.welbera.dataprovider.models.Program
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.onClosed
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.trySendBlocking
import org.xml.sax.SAXException

class EpgEndElementHandler(
    private val textCapture: Ref.BooleanRef,
    private val lastProgram: Ref.ObjectRef<Program?>,
    private val completionScope: Ref.ObjectRef<String>,
    private val isComplete: Ref.BooleanRef,
    private val coroutineScope: ProducerScope<Program>
) : (String, String, String) -> Unit {

    override fun invoke(namespaceURI: String, localName: String, qName: String) {
        when {
            localName.equals("title", ignoreCase = true) -> {
                textCapture.element = false
                val program = lastProgram.element
                    ?: throw UninitializedPropertyAccessException("lateinit property epg has not been initialized")
                program.title = completionScope.element
                // Cleared so the next element's text is not appended to this one.
                completionScope.element = ""
            }
            
            localName.equals("desc", ignoreCase = true) -> {
                textCapture.element = false
                val program = lastProgram.element
                    ?: throw UninitializedPropertyAccessException("lateinit property epg has not been initialized")
                program.description = completionScope.element
                completionScope.element = ""
            }
            
            localName.equals("programme", ignoreCase = true) -> {
                val program = lastProgram.element
                    ?: throw UninitializedPropertyAccessException("lateinit property epg has not been initialized")
                // Keeps the low 28 bits of the hash of channel, start and stop, so the id is never
                // negative: a hash of -1 gives 268435455.
                program.id = "${program.channelId}:${program.startTimestamp}:${program.stopTimestamp}"
                    .hashCode() and 0xFFFFFFF
                
                // Sent only if no time failed to parse and the start is before
                // ProgramSource.maxStartTime. Otherwise the same Program is reused, and the next
                // programme overwrites its fields.
                if (!isComplete.element && program.startTimestamp < ProgramSource.maxStartTime) {
                    // Blocks the parsing thread until the consumer has room, so parsing keeps pace
                    // with the reader.
                    val sendResult = coroutineScope.trySendBlocking(program)
                    
                    sendResult.onFailure { exception ->
                        exception?.printStackTrace()
                    }
                    
                    // A closed channel means the reader stopped, and the exception ends the parse.
                    sendResult.onClosed {
                        throw SAXException("Parsing Stopped")
                    }

                    lastProgram.element = Program()
                    completionScope.element = ""
                }
                // A programme whose times did not parse is skipped alone; the next starts clear.
                isComplete.element = false
            }
        }
    }
}
