package app.state2

import java.io.InputStream
import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/**
 * Forwards each SAX event to a replaceable lambda instead of requiring a subclass.
 */
class ManifestSaxHandler(
    val context: CoroutineContext
) : DefaultHandler() {

    val parser: SAXParser = SAXParserFactory.newInstance().apply {
        this.isValidating = false
        // Element names reach the handlers as localName only when namespaces are processed
        this.isNamespaceAware = true
        // Keep the parser away from external entities; ignored where the feature is unknown
        runCatching { setFeature("http://xml.org/sax/features/external-general-entities", false) }
        runCatching { setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
    }.newSAXParser()

    /**
     * Each callback defaults to a no-op, so callers set only the events they need before parsing.
     */
    var startDocumentHandler: () -> Unit = {}
    var startElementHandler: (String, String, String, Attributes) -> Unit = { _, _, _, _ -> }
    var endElementHandler: (String, String, String) -> Unit = { _, _, _ -> }
    var charactersHandler: (CharArray, Int, Int) -> Unit = { _, _, _ -> }
    var endDocumentHandler: () -> Unit = {}

    override fun characters(ch: CharArray, start: Int, length: Int) {
        charactersHandler(ch, start, length)
    }

    override fun endDocument() {
        endDocumentHandler()
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        endElementHandler(uri, localName, qName)
    }

    override fun startDocument() {
        startDocumentHandler()
    }

    override fun startElement(
        uri: String,
        localName: String,
        qName: String,
        attributes: Attributes
    ) {
        startElementHandler(uri, localName, qName, attributes)
    }

    /**
     * Parses the stream on context, handing each event to the handlers above; returns when the
     * document has been read.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun parse(stream: InputStream) {
        withContext(context, SaxParseCoroutine(stream, this, null) as suspend CoroutineScope.() -> Unit)
    }
}
