/*
 * Collects small static helpers for argument checks, clamping, case-insensitive char matching,
 * whitespace tests, unwrapping generated components and UTF-8 validation. The validator,
 * firstMalformedUtf8Index, walks the bytes and hands an incomplete trailing sequence to
 * malformedSequenceCode and malformedPairCode, which pack the leftover bytes into a result code.
 * Instances also act as a Gson object constructor that produces TreeMaps, and they wrap Android
 * trace sections, which must end in the reverse order they began.
 */
package app.util3

import android.os.Trace
import com.google.gson.internal.ObjectConstructor
import components.GeneratedComponent
import components.GeneratedComponentManager
import tracing.TraceNames
import java.util.TreeMap

class CoreUtils : ObjectConstructor<Any> {
    /**
     * Each begin needs a matching endTrace on the same thread; endTrace closes the most recently
     * opened section.
     */
    fun beginTrace(label: String) {
        Trace.beginSection(TraceNames.format(label))
    }
    fun endTrace() {
        Trace.endSection()
    }
    /**
     * Gson invokes this whenever it needs an instance; each call returns a fresh TreeMap, so keys
     * end up sorted and must be comparable with each other.
     */
    override fun construct(): Any {
        return TreeMap<Any, Any>()
    }
    companion object {
        @JvmStatic
        fun checkNonNegative(value: Int, name: String) {
            if (value < 0) {
                throw IllegalArgumentException("$name cannot be negative but was: $value")
            }
        }
        @JvmStatic
        fun checkRadix(radix: Int) {
            // These are the same bounds as Character.MIN_RADIX and MAX_RADIX, so 10 and 16 pass
            // while 1 or 37 throw.
            if (radix !in 2..36) {
                throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
            }
        }
        @JvmStatic
        fun clamp(value: Int, min: Int, max: Int): Int {
            return when {
                value < min -> min
                value > max -> max
                else -> value
            }
        }
        @JvmStatic
        fun charsEqualIgnoreCase(char1: Char, char2: Char, ignoreCase: Boolean): Boolean {
            if (char1 == char2) return true
            if (!ignoreCase) return false
            // Compares the uppercase forms first, then the lowercase of those, which catches pairs
            // that only match after the second mapping.
            val lowerChar1 = char1.uppercaseChar()
            val lowerChar2 = char2.uppercaseChar()
            return lowerChar1 == lowerChar2 || lowerChar1.lowercaseChar() == lowerChar2.lowercaseChar()
        }
        @JvmStatic
        fun castComponent(
            componentHolder: Any,
            componentType: Class<*>,
        ): Any? {
            // Managers are unwrapped recursively until a component appears; Class.cast then throws
            // ClassCastException if that component is not a componentType.
            return when (componentHolder) {
                is GeneratedComponent -> componentType.cast(componentHolder)
                is GeneratedComponentManager ->
                    castComponent(
                        componentHolder.generatedComponent(),
                        componentType,
                    )

                else -> throw IllegalStateException(
                    "Given component holder ${componentHolder.javaClass} does not " +
                        "implement ${GeneratedComponent::class.java} or " +
                        GeneratedComponentManager::class.java,
                )
            }
        }
        @JvmStatic
        fun malformedPairCode(byte1: Int, byte2: Int): Int =
            if (byte1 > -0x0C || byte2 > -0x41) {
                -1
            } else {
                byte1 xor (byte2 shl 8)
            }
        @JvmStatic
        fun malformedSequenceCode(src: ByteArray, pos: Int, endExclusive: Int): Int {
            // pos points just past the lead byte, so remaining counts the continuation bytes left
            // before the end; the callers only arrive here with 0 to 2 of them.
            val byte0 = src[pos - 1].toInt()
            val remaining = endExclusive - pos
            return when (remaining) {
                0 -> if (byte0 > -0x0C) -1 else byte0
                1 -> malformedPairCode(byte0, src[pos].toInt())
                2 -> {
                    val byte1 = src[pos].toInt()
                    val byte2 = src[pos + 1].toInt()
                    if (
                        byte0 > -0x0C ||
                        byte1 > -0x41 ||
                        byte2 > -0x41
                    ) {
                        -1
                    } else {
                        byte0 xor (byte1 shl 8) xor (byte2 shl 16)
                    }
                }
                else -> throw AssertionError()
            }
        }
        @JvmStatic
        fun isSpace(char: Char): Boolean = Character.isWhitespace(char) ||
            Character.isSpaceChar(char)

        // Returns 0 for well-formed UTF-8, -1 for malformed input, otherwise a code
        // describing an incomplete sequence at the end of the range.
        @JvmStatic
        fun firstMalformedUtf8Index(
            src: ByteArray,
            start: Int,
            endExclusive: Int,
        ): Int {
            var index = start
            // This fast path skips the leading ASCII run, whose bytes are non-negative.
            while (index < endExclusive && src[index] >= 0) {
                ++index
            }
            while (index < endExclusive) {
                val byte0 = src[index].toInt()
                ++index
                if (byte0 < 0) {
                    when {
                        // Two-byte lead: a value below -0x3E is a continuation byte or an overlong
                        // form.
                        byte0 < -0x20 -> {
                            // A lone lead at the end returns itself, which is a negative code
                            // other than -1.
                            if (index >= endExclusive) return byte0
                            if (
                                byte0 < -0x3E ||
                                src[index++] > -0x41
                            ) {
                                return -1
                            }
                        }
                        // Three-byte lead: after -0x20, a second byte below -0x60 is overlong;
                        // after -0x13, a second byte from -0x60 up would encode a surrogate.
                        byte0 < -0x10 -> {
                            // Fewer than two bytes left after the lead means the sequence is cut
                            // off at the end.
                            if (index >= endExclusive - 1) {
                                return malformedSequenceCode(src, index, endExclusive)
                            }
                            val byte1 = src[index++].toInt()
                            if (
                                byte1 > -0x41 ||
                                byte0 == -0x20 && byte1 < -0x60 ||
                                byte0 == -0x13 && byte1 >= -0x60 ||
                                src[index++] > -0x41
                            ) {
                                return -1
                            }
                        }
                        else -> {
                            if (index >= endExclusive - 2) {
                                return malformedSequenceCode(src, index, endExclusive)
                            }
                            val byte1 = src[index++].toInt()
                            if (
                                byte1 > -0x41 ||
                                ((byte0 shl 28) + (byte1 + 112) shr 30) != 0 ||
                                src[index++] > -0x41 ||
                                src[index++] > -0x41
                            ) {
                                return -1
                            }
                        }
                    }
                }
            }
            return 0
        }
    }
}
