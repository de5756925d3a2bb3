package app.state

import java.io.File

/**
 * Keeps one "<key>.shelf" text file per key in [directory], which is made on construction.
 */
class ShelfFileStorage(val directory: File) {

    init {
        directory.mkdirs()
    }

    fun file(key: String) = File(directory, "$key.shelf")

    /** The stored text, or null when nothing is stored under [key]. */
    fun read(key: String): String? = file(key).takeIf { it.isFile }?.readText()

    fun write(key: String, text: String) {
        file(key).writeText(text)
    }

    fun delete(key: String) {
        file(key).delete()
    }
}
