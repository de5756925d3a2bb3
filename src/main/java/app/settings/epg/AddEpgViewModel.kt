/*
 * Checks an EPG URL with a HEAD request on the IO dispatcher, and treats it as valid when the
 * response looks like XML or gzip. Valid URLs are written to the add_epg settings entry.
 */
package app.settings.epg

import androidx.lifecycle.ViewModel
import app.coroutines.AppSettings
import app.state2.cacheWrite
import app.state2.logTagged
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.regex.Pattern
import okhttp3.OkHttpClient
import okhttp3.Request

class AddEpgViewModel(private val settings: AppSettings) : ViewModel() {

    val defaultName = settings.addEpg

    suspend fun checkEpgValidity(url: String) : Boolean {
        return try {
            withContext(Dispatchers.IO) {
                val client = OkHttpClient.Builder().build()
                val request = Request.Builder()
                .url(url)
                .head()
                .build()
                val response = client.newCall(request).execute()
                val contentType = response.header("Content-Type")
                // This is an exact string match, so a value such as text/xml; charset=utf-8 fails
                // here and can pass only through the filename check.
                val isXmlFile = contentType == "text/xml" || contentType == "application/gzip" || contentType == "application/xml"
                val contentDisposition = response.header("Content-Disposition")
                val isXmlFileName = contentDisposition?.let {
                    // find matches anywhere in the header, e.g. attachment; filename=guide.xml.gz
                    // passes.
                    Pattern.compile("filename=.*\\.(xml|xml\\.gz)").matcher(it).find()
                } ?: false
                if (isXmlFile || isXmlFileName) {
                    settings.store.entry("add_epg").cacheWrite(url)
                }
                (isXmlFile || isXmlFileName)
            }
        } catch (e: Exception) {
            logTagged("ViewModel checkEpgValidity: $e")
            false
        }

    }

}
