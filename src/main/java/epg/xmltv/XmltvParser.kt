/*
 * Exposes the XMLTV source as a ReceiveChannel of Program. parse starts a producer coroutine in
 * the caller's scope that runs ParseCoroutine, so programs reach the reader while the feed is
 * still being parsed.
 */
package epg.xmltv

import app.dataprovider.dao.ProgramDao
import com.welbera.dataprovider.models.Program
import javax.xml.parsers.SAXParserFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import okhttp3.Call

class XmltvParser(
    val httpClient: Call,
    programDao: ProgramDao
) : ProgramSource {

    init {
        val factory = SAXParserFactory.newInstance()
        factory.newSAXParser()
    }

    override fun parse(coroutineScope: CoroutineScope): ReceiveChannel<Program> {
        return coroutineScope.produce {
            ParseCoroutine(this@XmltvParser).parse(this)
        }
    }

}
