// Stand-in for Bugsnag's OkHttp plugin (com.bugsnag:bugsnag-plugin-android-okhttp, not served
// here): an OkHttp event listener that leaves a breadcrumb for each finished or failed call.
package app.time

import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Plugin
import java.io.IOException
import okhttp3.Call
import okhttp3.EventListener

class HttpPlugin(timeProvider: (() -> Long)?) : EventListener(), Plugin {
    private val clock: () -> Long = timeProvider ?: CurrentTimeMillisFunction.instance
    private val started = java.util.concurrent.ConcurrentHashMap<Call, Long>()

    override fun callStart(call: Call) {
        started[call] = clock()
    }

    override fun callEnd(call: Call) = record(call, "OkHttp call succeeded", null)

    override fun callFailed(call: Call, ioe: IOException) = record(call, "OkHttp call failed", ioe)

    private fun record(call: Call, message: String, error: IOException?) {
        val start = started.remove(call) ?: return
        val metadata = mapOf(
            "method" to call.request().method,
            "url" to call.request().url.newBuilder().query(null).build().toString(),
            "duration" to clock() - start,
            "error" to error?.message
        )
        // This stub leaves breadcrumbs as LOG, while Bugsnag's OkHttp plugin files them as REQUEST
        // breadcrumbs.
        Bugsnag.leaveBreadcrumb(message, metadata, BreadcrumbType.LOG)
    }
}

typealias BsOkHttpPlugin = HttpPlugin
