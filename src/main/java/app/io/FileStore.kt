package app.io

import app.util.closeQuietly
import net.dortador.BufferedSource
import okio.FileSystem
import java.io.File

/**
 * Store backed by an already open [source].
 *
 *  - [fileProvider] is kept but not read here.
 *  - [listener] returns the value captured at construction.
 */
class FileStore(
    val source: BufferedSource?,
    val fileProvider: Function0<File>?,
    override val listener: Listener?,
) : SourceStore() {
    var closed = false

    /** Return the source if not closed; without a source this fails with a NullPointerException. */
    @Synchronized
    override fun getSource(): BufferedSource {
        // Checked under the same lock as close(), so a caller never gets the source after close()
        // has run.
        if (closed) throw IllegalStateException("closed")
        return source ?: run {
            FileSystem.SYSTEM.source(null!!)
            throw NullPointerException()
        }
    }

    /** Mark closed and quietly close the source if there is one. */
    @Synchronized
    override fun close() {
        // Set before closing, so a getSource racing with close fails instead of returning a
        // closing source.
        closed = true
        source?.let { closeQuietly(it) }
    }
}
