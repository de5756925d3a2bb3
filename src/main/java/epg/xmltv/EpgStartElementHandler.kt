/*
 * Reacts to SAX start events. On programme it fills the shared current Program's times and channel
 * from the element's attributes. On title or desc it turns on text capture for the characters
 * handler.
 */
package epg.xmltv

import com.welbera.dataprovider.models.Program
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref
import org.xml.sax.Attributes

class EpgStartElementHandler(
    private val lastProgram: Ref.ObjectRef<Program?>,
    private val textCapture: Ref.BooleanRef,
    private val hasError: Ref.BooleanRef,
    private val xmltvParser: XmltvParser
) : (String, String, String, Attributes) -> Unit {

    override fun invoke(namespaceURI: String, localName: String, qName: String, attributes: Attributes) {
        try {
            when {
                localName.equals("programme", ignoreCase = true) -> {
                    val program = lastProgram.element
                        ?: throw UninitializedPropertyAccessException("lateinit property epg has not been initialized")
                    // Parsed as 14 date-time digits, a space and a zone, giving epoch
                    // milliseconds; a missing attribute gives -1.
                    program.startTimestamp = attributes.getValue("start")?.let {
                        // A new formatter is made for each call because SimpleDateFormat keeps
                        // mutable state.
                        SimpleDateFormat("yyyyMMddHHmmss z", Locale.getDefault())
                            .parse(it).time
                    } ?: -1L
                    
                    program.stopTimestamp = attributes.getValue("stop")?.let {
                        SimpleDateFormat("yyyyMMddHHmmss z", Locale.getDefault())
                            .parse(it).time
                    } ?: -1L
                    
                    program.channelId = attributes.getValue("channel")
                }
                
                localName.equals("title", ignoreCase = true) -> textCapture.element = true
                
                localName.equals("desc", ignoreCase = true) -> textCapture.element = true
            }
        } catch (e: ParseException) {
            e.printStackTrace()
            // A bad time sets the shared error flag, which makes the end-element handler skip this
            // programme instead of sending it.
            hasError.element = true
        }
    }
}
