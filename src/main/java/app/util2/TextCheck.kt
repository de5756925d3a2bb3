/*
 * Judges a buffer to be text when the first 16 code points within its first 64 bytes contain no
 * control characters other than whitespace.
 */
package app.util2

import okio.Buffer
import java.io.EOFException

fun Buffer.isPrintableText(): Boolean {
    return try {
        val buffer = Buffer()
        copyTo(buffer, 0L, if (size > 64L) 64L else size)
        repeat(16) {
            if (buffer.exhausted()) return true
            val codePoint = buffer.readUtf8CodePoint()
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        true
    } catch (e: EOFException) {
        false
    }
}
