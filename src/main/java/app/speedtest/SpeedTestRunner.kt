package app.speedtest

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * The speed test client of the dialog: one download or upload over HTTP, its progress reported
 * to the listeners every poll interval, and its result as a transfer rate in bytes per second.
 */
class SpeedTestRunner {

    val listeners: MutableList<SpeedTestListener> = CopyOnWriteArrayList()

    val client = SpeedTestClient(this)

    /** Where an upload's payload is kept before it is sent. */
    var storage: StorageType = StorageType.RAM_STORAGE

    /** A poll interval asked for while the client was running, applied when its transfer ends; -1: none. */
    var savedInterval: Int = -1

    var pollInterval: Int = 500
        private set

    lateinit var uploadState: UploadState
        private set

    fun setPollInterval(interval: Int) {
        if (client.running) {
            savedInterval = interval
        } else {
            pollInterval = interval
            savedInterval = -1
        }
    }

    fun initUploadState() {
        uploadState = UploadState(this)
    }
}

/** Where an upload's payload is kept. */
enum class StorageType { RAM_STORAGE, FILE_STORAGE }

enum class SpeedTestError { CONNECTION_ERROR, INVALID_HTTP_RESPONSE, SOCKET_TIMEOUT }

/** A transfer's state: its rate in bytes per second, the bytes moved and the bytes expected. */
data class SpeedReport(
    val speed: Double,
    val transferred: Long,
    val total: Long,
    val elapsedMs: Long
)

interface SpeedTestListener {
    fun onProgress(percent: Float, report: SpeedReport?)

    fun onComplete(report: SpeedReport?)

    fun onError(speedTestError: SpeedTestError?, errorMessage: String?)
}

/**
 * Moves the bytes of one transfer at a time on the calling thread; [stop] ends it early, which
 * then completes with the rate reached so far.
 */
class SpeedTestClient(private val runner: SpeedTestRunner) {

    @Volatile
    var running = false

    var executor: ScheduledExecutorService? = null

    @Volatile
    private var stopped = false

    @Volatile
    private var finished = false

    @Volatile
    private var transferred = 0L

    @Volatile
    private var total = -1L

    private var startedAt = 0L

    fun report(): SpeedReport {
        val elapsed = (System.currentTimeMillis() - startedAt).coerceAtLeast(1)
        return SpeedReport(transferred * 1000.0 / elapsed, transferred, total, elapsed)
    }

    /** Ends the transfer in progress; it completes with what was moved so far. */
    fun stop() {
        stopped = true
    }

    fun download(url: String) = transfer {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                return@transfer SpeedTestError.INVALID_HTTP_RESPONSE to "HTTP ${connection.responseCode}"
            }
            total = connection.contentLengthLong
            connection.inputStream.use { input ->
                val buffer = ByteArray(16 * 1024)
                while (!stopped) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    transferred += read
                }
            }
            null
        } finally {
            connection.disconnect()
        }
    }

    fun upload(size: Int, url: String) = transfer {
        val payload = Random.nextBytes(size)
        val file = if (runner.storage == StorageType.FILE_STORAGE)
            File.createTempFile("speedtest", ".bin").apply { writeBytes(payload) } else null
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            total = size.toLong()
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setFixedLengthStreamingMode(size)
            connection.setRequestProperty("Content-Type", "application/octet-stream")
            (file?.inputStream() ?: payload.inputStream()).use { input ->
                connection.outputStream.use { output ->
                    val buffer = ByteArray(16 * 1024)
                    while (!stopped) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        transferred += read
                    }
                }
            }
            if (!stopped && connection.responseCode != HttpURLConnection.HTTP_OK) {
                SpeedTestError.INVALID_HTTP_RESPONSE to "HTTP ${connection.responseCode}"
            } else null
        } finally {
            connection.disconnect()
            file?.delete()
        }
    }

    /** Runs one transfer, reporting progress every poll interval, then its end to the listeners. */
    private fun transfer(block: () -> Pair<SpeedTestError, String>?) {
        stopped = false
        finished = false
        transferred = 0
        total = -1
        startedAt = System.currentTimeMillis()
        running = true
        // A progress report under way ends before the transfer is marked finished, so none lands
        // after the completion.
        val poll: ScheduledFuture<*>? = executor?.takeIf { !it.isShutdown }?.scheduleAtFixedRate({
            synchronized(this) {
                if (!finished) {
                    val report = report()
                    val percent = if (report.total > 0) report.transferred * 100f / report.total else 0f
                    runner.listeners.forEach { it.onProgress(percent, report) }
                }
            }
        }, runner.pollInterval.toLong(), runner.pollInterval.toLong(), TimeUnit.MILLISECONDS)
        val error = try {
            block()
        } catch (e: IOException) {
            if (stopped) null else SpeedTestError.CONNECTION_ERROR to (e.message ?: e.toString())
        }
        synchronized(this) { finished = true }
        poll?.cancel(false)
        running = false
        if (runner.savedInterval != -1) {
            runner.setPollInterval(runner.savedInterval)
        }
        if (error != null) {
            runner.listeners.forEach { it.onError(error.first, error.second) }
        } else {
            val report = report()
            runner.listeners.forEach { it.onComplete(report) }
        }
    }
}

/** Stops a download that is still running when its time is up (kind 0). */
class DownloadTimeoutTask(private val kind: Int, private val runner: SpeedTestRunner) : Runnable {
    override fun run() {
        if (kind == 0 && runner.client.running) {
            runner.client.stop()
        }
    }
}

/** An upload's timer, time limit and outcome, shared by its listener and its timer tasks. */
class UploadState(val runner: SpeedTestRunner) {

    val timer = Timer("speedtest-upload", true)

    var timeoutMs: Int = 0
        private set

    @Volatile
    var finished = false

    @Volatile
    var report: SpeedReport? = null

    @Volatile
    var error: SpeedTestError? = null

    fun setTimeoutMs(timeoutMs: Int) {
        this.timeoutMs = timeoutMs
    }
}
