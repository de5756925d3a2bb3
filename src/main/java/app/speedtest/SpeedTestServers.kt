package app.speedtest

import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL

/**
 * Where the speed test downloads from and uploads to: the system properties
 * speedtest.download.url and speedtest.upload.url, by default the code's own placeholders.
 */
object SpeedTestServers {
    val downloadUrl: String
        get() = System.getProperty("speedtest.download.url", "http://speedtest.example:8080/speedtest/random4000x4000.jpg")

    val uploadUrl: String
        get() = System.getProperty("speedtest.upload.url", "https://speed-upload.example/speed/empty.php")

    /** The best of three TCP connection times to the download server, in ms; -1.0 when it can't be reached. */
    fun ping(): Double {
        val url = URL(downloadUrl)
        val port = if (url.port != -1) url.port else url.defaultPort
        val times = (1..3).mapNotNull {
            try {
                Socket().use { socket ->
                    val start = System.nanoTime()
                    socket.connect(InetSocketAddress(url.host, port), 3000)
                    (System.nanoTime() - start) / 1_000_000.0
                }
            } catch (e: Exception) {
                null
            }
        }
        return times.minOrNull() ?: -1.0
    }
}
