/*
 * Fetches the XMLTV feed and SAX-parses it into the producer channel. parse runs the HTTP call
 * and, on success, hands the response to ParseBodyCoroutine. ParseBodyCoroutine links the start,
 * end, characters and document handlers through shared Ref holders and picks plain or gzip
 * decoding from the headers.
 */
package epg.xmltv

import com.welbera.dataprovider.models.Program
import java.io.InputStream
import java.util.zip.GZIPInputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import okhttp3.Response
import app.state2.ManifestSaxHandler as SaxHandler
import app.state2.parseManifest as parseXml

class ParseCoroutine(
    private val outerScope: XmltvParser
) {

    suspend fun parse(receiverScope: ProducerScope<Program>) {
        
        // Call.execute blocks until the response headers arrive; the parser reads the body later.
        val response = outerScope.httpClient.execute()
        
        if (response.isSuccessful) {
            
            val body = response
            parseXml(Dispatchers.IO) {
                val handler = ParseBodyCoroutine(body, outerScope, receiverScope)
                handler.read(this)
            }
        } else {
            // A failed response is closed unread. The produce block then returns, which closes the
            // channel with no programs.
            response.close()
        }
    }

    /**
     * Wires the EPG handlers into the SAX handler and feeds it the response body.
     */
    inner class ParseBodyCoroutine(
        private val body: Response,
        private val outerScope: XmltvParser,
        private val coroutineScope: ProducerScope<Program>
    ) {
        suspend fun read(sax: SaxHandler) {
            // These Refs are the state that one parse shares across its handlers, and each read
            // call makes its own set.
            val lastProgram = Ref.ObjectRef<Program?>()
            val textCapture = Ref.BooleanRef()
            val text = Ref.ObjectRef<String>()
            // The text buffer must start as an empty string so the characters handler can append
            // to it.
            text.element = ""
            val hasError = Ref.BooleanRef()
            val savedCount = Ref.IntRef()
            val skippedCount = Ref.IntRef()
            val irrelevantCount = Ref.IntRef()

            sax.startDocumentHandler = { lastProgram.element = Program() }
            sax.startElementHandler = EpgStartElementHandler(lastProgram, textCapture, hasError, outerScope)
            sax.endElementHandler = EpgEndElementHandler(textCapture, lastProgram, text, hasError, coroutineScope)
            sax.endDocumentHandler = ParseCompletion(coroutineScope, sax, savedCount, skippedCount, irrelevantCount)
            sax.charactersHandler = { chars, start, length ->
                if (textCapture.element) text.element += String(chars, start, length)
            }

            body.use {
                val contentType = body.header("Content-Type")
                // Only the media type is compared, so a value with a charset parameter still
                // matches.
                val contentTypeMain = contentType?.split(";")?.get(0)
                // Trailing quotes and spaces are trimmed so a quoted filename still ends with .xml
                // or .gz.
                val contentDisposition = body.header("Content-Disposition")?.trimEnd('"', ' ')
                val responseBody = body.body
                if (responseBody != null) {
                    var inputStream: InputStream = responseBody.byteStream()
                    if (contentTypeMain == "text/xml" || contentTypeMain == "application/xml" || (contentDisposition?.endsWith(".xml") == true)) {
                        // plain XML is read as is
                    } else if (contentTypeMain == "application/gzip" || (contentDisposition?.endsWith(".gz") == true)) {
                        inputStream = GZIPInputStream(inputStream)
                    } else {
                        // This is thrown inside use, so the response is closed before the error
                        // leaves read.
                        throw Exception("Unknown Content-Type: $contentTypeMain")
                    }

                    parseStream(stream = inputStream, handler = sax)
                }
            }
        }
        
        private suspend fun parseStream(stream: InputStream, handler: SaxHandler) {
            handler.parse(stream)
        }
    }
}
