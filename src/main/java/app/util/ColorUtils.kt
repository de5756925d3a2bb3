/*
 * Groups unrelated static helpers: enum selection, a UUID hyphen check, writing bytes as character
 * pairs, null-element checks, an app-op-aware permission check, colour blending in linear light,
 * lenient "%s" formatting and reading a 33-bit timestamp from a stream packet. None of the helpers
 * shares state. The instance side is minimal: `isEnabled` is always true, `construct` makes a new
 * map and `reset` does nothing.
 */
package app.util

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Build
import android.os.Process
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.core.content.PermissionChecker
import app.base.AppOps
import app.base.PermissionCompat
import com.google.gson.internal.ObjectConstructor
import encoding.ByteTable
import lifecycle.Lifecycle
import listeners.Listener
import math.MathUtils
import media.ByteBuffer2
import java.util.Objects
import java.util.concurrent.ConcurrentSkipListMap
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.math.pow

class ColorUtils : Lifecycle,
    ObjectConstructor<Any>,
    Listener {

    override val isEnabled: Boolean
        get() = true

    /**
     * Each call returns a new, empty, sorted concurrent map.
     */
    override fun construct(): Any {
        return ConcurrentSkipListMap<Any, Any>()
    }

    override fun reset() {
    }


    companion object {
        @JvmField
        var worker: Thread? = null

        @JvmStatic
        fun resolveEnum(name: Set<*>?, enumConstant: Enum<*>?, isPlaceholder: Enum<*>?, defaultValue: Enum<*>?, flag: Boolean): Any? {
            // With flag set, picks enumConstant if the set holds it, else isPlaceholder, else
            // null, then returns defaultValue if it is non-null, or the picked value otherwise.
            // The one exception returns null: the pick is enumConstant and defaultValue equals
            // isPlaceholder. For example, set {A}, constant A, placeholder B and default B gives
            // null. A null set throws.
            if (flag) {
                val _enum: Enum<*>? = if (name!!.contains(enumConstant)) enumConstant else if (name.contains(isPlaceholder)) isPlaceholder else null
                return if (_enum == enumConstant && defaultValue == isPlaceholder) null else defaultValue ?: _enum
            } else {
                // Without flag, removes defaultValue and returns the first remaining element or
                // null, so {A, B} minus A gives B.
                val clone: Set<*>? = if (defaultValue != null) (name!! - defaultValue).toSet() else name
                return clone!!.firstOrNull()
            }
        }

        @JvmStatic
        fun checkHyphen(index: Int, uuidString: String) {
            // Throws IllegalArgumentException when the character at index is not '-'; an index
            // past the string throws StringIndexOutOfBoundsException instead.
            require(!(uuidString[index] != '-')) { "Expected '-' (hyphen) at index $index, but was ${uuidString[index]}" }
        }

        // Writes [size] bytes of [value] as two characters each, filling the buffer from the end backwards.
        @JvmStatic
        fun writeLongBytes(value: Long, buffer: ByteArray, offset: Int, size: Int) {
            // Writing starts at the end of the 2 × size region and moves back two slots per byte,
            // lowest byte first. With offset 0 and size 2, the lowest byte fills slots 2 and 3,
            // then the next byte fills 0 and 1. Each table entry is split into its high and low
            // byte, in that order.
            var e = offset + size * 2
            var v = value
            for (i in 0 until size) {
                val b = ByteTable.byteToHexDigits[(v and 0xFFL).toInt()]
                buffer[e - 1] = b.toByte()
                e -= 2;
                buffer[e] = (b shr 8).toByte()
                v = v shr 8
            }
        }

        @JvmStatic
        fun checkNotNullElements(count: Int, arguments: Array<Any?>) {
            // Only the first count entries are checked; a count above the array size throws
            // ArrayIndexOutOfBoundsException.
            for (i in 0 until count) {
                if (arguments[i] == null) {
                    throw NullPointerException("at index $i")
                }
            }
        }

        @JvmStatic
        fun checkOpPermission(context: Context, permission: String): Int {
            val pid = Process.myPid()
            val uid = Process.myUid()
            var packageName = context.packageName
            // A plain permission denial short-circuits before any app-op check.
            return if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
                PackageManager.PERMISSION_DENIED
            } else {
                // Below API 23 no op is looked up, so a held permission counts as granted.
                var op: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionCompat.permissionToOp(permission)
                } else {
                    null
                }
                if (op == null) {
                    PackageManager.PERMISSION_GRANTED
                } else {
                    // Falls back to the first package sharing this uid; no packages at all means
                    // denied.
                    if (packageName == null) {
                        val packages = context.packageManager.getPackagesForUid(uid)
                        if (packages == null || packages.size <= 0) {
                            return PackageManager.PERMISSION_DENIED
                        }
                        packageName = packages[0]
                    }
                    val currentUid = Process.myUid()
                    val currentPackage = context.packageName
                    // Both uids come from `myUid()`, so this branch is decided by the package
                    // names: they match unless the context had no package name and the fallback
                    // was used.
                    val mode: Int = if (currentUid == uid && Objects.equals(currentPackage, packageName)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            val appOpsManager = AppOps.systemService(context)
                            // A missing AppOpsManager counts as ignored. The caller's uid is
                            // checked first, and only if that is allowed is the op checked again
                            // for this uid and the op package name.
                            var mode = appOpsManager?.checkOpNoThrow(op, Binder.getCallingUid(), packageName) ?: AppOpsManager.MODE_IGNORED
                            if (mode == AppOpsManager.MODE_ALLOWED) {
                                mode = appOpsManager?.checkOpNoThrow(op, uid, AppOps.opPackageName(context)) ?: AppOpsManager.MODE_IGNORED
                            }
                            mode
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PermissionCompat.noteProxyOpNoThrow(PermissionCompat.appOpsManager(context) as AppOpsManager?, op, packageName)
                        } else {
                            AppOpsManager.MODE_IGNORED
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PermissionCompat.noteProxyOpNoThrow(PermissionCompat.appOpsManager(context) as AppOpsManager?, op, packageName)
                    } else {
                        AppOpsManager.MODE_IGNORED
                    }
                    // Any mode other than allowed, including ignored on old API levels, gives
                    // PERMISSION_DENIED_APP_OP.
                    if (mode != AppOpsManager.MODE_ALLOWED) {
                        PermissionChecker.PERMISSION_DENIED_APP_OP
                    } else {
                        PermissionChecker.PERMISSION_GRANTED
                    }
                }
            }
        }

        @JvmStatic
        fun blendColors(@FloatRange(from = 0.0, to = 1.0) ratio: Float, @ColorInt from: Int, @ColorInt to: Int): Int {
            // Equal colours and ratios at or past either end return an input unchanged, with no
            // conversion rounding.
            if (from == to) {
                return from
            } else if (ratio <= 0f) {
                return from
            } else if (ratio >= 1f) {
                return to
            } else {
                // Alpha is interpolated as stored, while red, green and blue go to linear light
                // first and back to sRGB afterwards.
                val fromAlpha: Float = (from shr 24 and 0xFF) / 255f
                val fromRed: Float = srgbToLinear((from shr 16 and 0xFF) / 255f)
                val fromGreen: Float = srgbToLinear((from shr 8 and 0xFF) / 255f)
                val fromBlue: Float = srgbToLinear((from and 0xFF) / 255f)
                val toRed: Float = srgbToLinear((to shr 16 and 0xFF) / 255f)
                val toGreen: Float = srgbToLinear((to shr 8 and 0xFF) / 255f)
                val toBlue: Float = srgbToLinear((to and 0xFF) / 255f)
                val toAlpha: Float = (to shr 24 and 0xFF) / 255f
                val alpha: Float = MathUtils.lerp(toAlpha, fromAlpha, ratio, fromAlpha)
                val red: Float = MathUtils.lerp(toRed, fromRed, ratio, fromRed)
                val green: Float = MathUtils.lerp(toGreen, fromGreen, ratio, fromGreen)
                val blue: Float = MathUtils.lerp(toBlue, fromBlue, ratio, fromBlue)
                // Repacks the channels as ARGB, each rounded to 0–255.
                return Math.round(alpha * 255f) shl 24 or
                    (Math.round(linearToSrgb(red) * 255f) shl 16) or
                    (Math.round(linearToSrgb(green) * 255f) shl 8) or
                    Math.round(linearToSrgb(blue) * 255f)
            }
        }

        /** Converts an sRGB-encoded component in [0, 1] to linear light. */
        @JvmStatic
        fun srgbToLinear(component: Float): Float {
            // For example, 0.5 gives ((0.5 + 0.055) / 1.055)^2.4 ≈ 0.214; inputs up to 0.04045 use
            // the straight-line segment.
            return if (component <= 0.04045f) component / 12.92f else (((component + 0.055f) / 1.055f)
                .toDouble()
                .pow(2.4000000953674316)).toFloat()
        }

        /** Converts a linear-light component in [0, 1] to sRGB encoding. */
        @JvmStatic
        fun linearToSrgb(component: Float): Float {
            // For example, 0.214 gives 1.055 × 0.214^(1/2.4) − 0.055 ≈ 0.5, undoing srgbToLinear.
            return if (component <= 0.0031308f) component * 12.92f else ((1.0549999475479126
                    * component.toDouble().pow(0.4166666567325592)) - 0.054999999701976776).toFloat()
        }

        @JvmStatic
        fun formatMessage(format: String, vararg args: Any?): String {
            @Suppress("UNCHECKED_CAST")
            val argsList = args as Array<Any?>
            var placeholderStart: Int
            var templateStart: Int = 0
            var index = 0
            while (index < argsList.size) {
                // Every argument is turned into a string up front, overwriting the array in place.
                // Null becomes "null", and a toString that throws is replaced by a marker naming
                // the object and exception, with a warning logged.
                argsList[index] = argsList[index]?.let {
                    try {
                        it.toString()
                    } catch (e: Exception) {
                        // Default toString() behavior - see Object.toString()
                        val objectToString = (it.javaClass.name + '@' + Integer.toHexString(System.identityHashCode(it)))
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                        "<$objectToString threw ${e.javaClass.name}>"
                    }
                } ?: "null"
                index++
            }
            // Reserves about 16 characters per argument beyond the format length.
            val builder = StringBuilder(format.length + (argsList.size * 16))

            // Substitute the arguments into the format.
            var i = 0
            placeholderStart = format.indexOf("%s")
            // Fills placeholders in order until either placeholders or arguments run out. "a %s b
            // %s" with [1] gives "a 1 b %s", keeping the unfilled placeholder as text.
            while (i < argsList.size) {
                if (placeholderStart == -1) break

                builder.append(format, templateStart, placeholderStart).append(argsList[i])
                templateStart = placeholderStart + 2
                i++

                placeholderStart = format.indexOf("%s", templateStart)
            }
            builder.append(format, templateStart, format.length)

            // Append any extra args we hadn't used.
            if (i < argsList.size) {
                builder.append(" [").append(argsList[i++])

                while (i < argsList.size) {
                    builder.append(", ").append(argsList[i++])
                }
                builder.append(']')
            }

            return builder.toString()
        }

        // Reads the 33-bit timestamp from the adaptation field of the packet at the given position,
        // provided the packet belongs to the given PID; otherwise returns the unset value.
        @JvmStatic
        fun parseTimestamp(pesBuffer: ByteBuffer2, timecode: Int, flag: Int): Long {
            pesBuffer.setPosition(timecode)
            // Needs the 4-byte header plus the length byte; every failure path returns the same
            // sentinel.
            if (pesBuffer.bytesLeft() < 5) {
                return -9223372036854775807L
            }
            val header = pesBuffer.readInt()
            // A header with bit 0x800000 set is rejected.
            if ((0x800000 and header) != 0) {
                return -9223372036854775807L
            }
            // Bits 8–20 must equal flag; for example, header 0x47010030 yields 0x100, so it
            // matches only flag 256.
            if ((0x1FFF00 and header) shr 8 != flag) {
                return -9223372036854775807L
            }
            // Reads advance the position in order, so the length byte is consumed before the flags
            // byte. The length must be at least 7, at least 7 bytes must remain, and the flags
            // byte must have 0x10 set.
            if ((header and 0x20) != 0 && pesBuffer.readUnsignedByte() >= 7 && pesBuffer.bytesLeft() >= 7 &&
                (pesBuffer.readUnsignedByte() and 0x10) == 16
            ) {
                val pesScratch = ByteArray(6)
                pesBuffer.readBytes(pesScratch, 0, 6)

                // Builds 33 bits from four whole bytes and the top bit of the fifth; bytes 00 00
                // 00 01 80 give (1 shl 1) or 1 = 3.
                return (((pesScratch[0].toLong() and 0xFFL) shl 25)
                        or ((pesScratch[1].toLong() and 0xFFL) shl 17)
                        or ((pesScratch[2].toLong() and 0xFFL) shl 9)
                        or ((pesScratch[3].toLong() and 0xFFL) shl 1)
                        or ((pesScratch[4].toLong() and 0xFFL) shr 7))
            }
            return -9223372036854775807L
        }
    }
}
