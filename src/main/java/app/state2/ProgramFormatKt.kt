/*
 * Builds stream addresses and display text for programs, episodes, movies, sizes and durations,
 * plus a few small Android and cache helpers. The URL builders join the server's base URL, the
 * user's username and password, and an item id into one path. The date helpers all print through
 * formatDate with Joda-Time patterns, and formatStartDate also relies on isToday. The duration
 * helpers differ in spacing and in which zero parts they keep. cacheWrite serializes a value into
 * the cache directory and then signals the change for its key.
 */
@file:JvmName("ProgramFormatKt")

package app.state2

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import app.state.ShelfStore as DiskCache
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.SortOrder2
import com.welbera.dataprovider.models.User
import java.io.File
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeUnit.HOURS
import java.util.concurrent.TimeUnit.MINUTES
import kotlin.math.abs
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

fun Program.timeshiftUrl(
    userInfo: User,
    serverInfo: Server,
    streamId: Int,
    newStart: Long = 0L,
    duration: Long = 0L
): String {
    // A positive newStart overrides the program's own start time.
    val epgStart = if (newStart > 0) newStart else startTimestamp

    // The start is printed in the server's time zone rather than the device's, using the
    // path-friendly pattern yyyy-MM-dd:HH-mm.
    val startDate = DateTimeFormat.forPattern("yyyy-MM-dd:HH-mm")
        .withZone(DateTimeZone.forID(serverInfo.timezone))
        .print(epgStart)

    // A positive explicit duration wins. Otherwise the length runs from the chosen start to the
    // program's stop.
    val localDuration = if (duration > 0) {
        duration
    } else {
        val startToCalculate = if (newStart > 0) newStart else startTimestamp
        stopTimestamp - startToCalculate
    }

    // Any fractional minute is dropped, so 5_399_000 ms gives 89 minutes.
    val durationInMinutes = localDuration.toDuration(DurationUnit.MILLISECONDS)
        .toLong(DurationUnit.MINUTES)

    logTagged("duration: $duration, start: $newStart, calculated: $durationInMinutes")

    return "${serverInfo.baseUrl}timeshift/${userInfo.username}/${userInfo.password}/" +
            "$durationInMinutes/$startDate/$streamId.ts"
}

/**
 * No separator is added after baseUrl, so baseUrl must already end with one for the segments to
 * form a path.
 */
fun liveStreamUrl(streamId: Int, user: User, server: Server): String {
    return server.baseUrl + user.username + '/' + user.password + '/' + streamId
}

fun Episode.episodeUrl(user: User, server: Server): String {
    return server.baseUrl + "series/${user.username}/${user.password}/$id${'.'}$containerExtension"
}

fun Program.formatStartDate(pattern: String): String {
    // Only programs that do not start today get the day and month prefix.
    val startDatePattern = if (!isToday(startTimestamp)) {
        "dd MMMM, $pattern"
    } else {
        pattern
    }
    return formatDate(startTimestamp, startDatePattern)
}

fun Program.formatEndDate(pattern: String): String {
    // The end time gets a day and month prefix when it falls on a different local date than the
    // start, as for a program running past midnight.
    val endDatePattern = if (LocalDateTime(stopTimestamp).toLocalDate() !=
        LocalDateTime(startTimestamp).toLocalDate()
    ) {
        "dd MMMM, $pattern"
    } else {
        pattern
    }
    return formatDate(stopTimestamp, endDatePattern)
}

fun formatDate(time: Long, pattern: String): String {
    return DateTimeFormat.forPattern(pattern).print(time)
}

/**
 * Uses 1000-based units with FLOOR rounding to two decimals. For example, 1_234_567 gives "1.23
 * MB", 999 gives "0.99 KB" and 0 gives "0 KB".
 */
fun formatFileSize(size: Long): String {
    val df = DecimalFormat("#.##").apply {
        roundingMode = RoundingMode.FLOOR
    }
    return when {
        (size.toDouble() / 1000_000_000) >= 1 -> {
            val sizeGB = size.toDouble() / 1000_000_000
            df.format(sizeGB) + " GB"
        }

        (size.toDouble() / 1000_000) >= 1 -> {
            val sizeMB = size.toDouble() / 1000_000
            df.format(sizeMB) + " MB"
        }

        else -> {
            val sizeKB = size.toDouble() / 1000
            df.format(sizeKB) + " KB"
        }
    }
}

val Int.isNonZero: Boolean
    get() = this != 0

/**
 * Integer division drops any partial second.
 */
val Program.durationSeconds: Long
    get() = (stopTimestamp - startTimestamp) / 1000

fun Program.isAiring(): Boolean {
    val now = System.currentTimeMillis()
    // Both ends of the range are inclusive.
    return now in startTimestamp..stopTimestamp
}

val Program.elapsedMillis: Long
    get() {
        val start = startTimestamp
        val end = stopTimestamp
        val now = System.currentTimeMillis()
        // Outside the airing window the result is 0, never negative.
        return if (now in start..end) {
            System.currentTimeMillis() - startTimestamp
        } else {
            0L
        }
    }

val Program.formatRemaining: String
    get() {
        // Works from the whole program length, not the time left. For example, 5400 s gives "1h
        // 30m " with a trailing space, and anything under a minute gives "".
        val hours = this.durationSeconds / HOURS.toSeconds(1)
        val minutes = (this.durationSeconds % HOURS.toSeconds(1)) / MINUTES.toSeconds(1)
        val seconds = (this.durationSeconds % HOURS.toSeconds(1)) % MINUTES.toSeconds(1)
        var result = ""
        if (hours > 0) result += "${hours}h "
        if (minutes > 0) result += "${minutes}m "
        return result
    }

val Episode.formatRemaining: String
    get() {
        // A missing info is treated as zero, which yields "".
        val duration = this.info?.durationSecs ?: 0
        val hours = duration / 3600
        val minutes = (duration % 3600) / 60
        return buildString {
            if (hours > 0) append("${hours}h")
            if (minutes > 0) append("${minutes}m")
        }
    }

/**
 * Once the total is positive, minutes are always appended. For example, 30_000 ms gives "0m" and
 * 3_600_000 ms gives "1h0m".
 */
fun formatProgramDuration(millis: Long): String {
    val totalSeconds = millis / 1000
    if (totalSeconds <= 0) return ""
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    return buildString {
        if (hours > 0) append("${hours}h")
        append("${minutes}m")
    }
}

val MovieInfo.formatRemaining: String
    get() {
        val duration = this.durationSecs ?: 0
        val hours = duration / 3600
        val minutes = (duration % 3600) / 60
        var result = ""
        if (hours > 0) result += "${hours}h"
        if (minutes > 0) result += "${minutes}m"
        return result
    }

fun formatDurationHms(millis: Long): String {
    // The sign is discarded. For example, 3_661_000 ms gives "1h1m1s", while 0 ms gives "".
    val durationInSeconds = abs(millis) / 1000
    val hours = durationInSeconds / 3600
    val minutes = durationInSeconds % 3600 / 60
    val seconds = durationInSeconds % 3600 % 60

    var result = ""
    if (hours > 0) result += "${hours}h"
    if (durationInSeconds > 0) {
        result += "${minutes}m"
        result += "${seconds}s"
    }
    return result
}

/**
 * Adds length() for every entry in the tree, including the root and each directory entry.
 */
fun File.directorySize(): Long {
    return walkBottomUp().fold(0L) { acc, f ->
        acc + f.length()
    }
}

fun Context.resolveThemeAttr(@AttrRes attrRes: Int): Int {
    val typedValue = TypedValue()
    // Passing true resolves attribute references to their final value before data is read.
    theme.resolveAttribute(attrRes, typedValue, true)
    return typedValue.data
}

fun percentage(total: Long, current: Long): Int {
    // Returns the truncated percentage, so 1 of 3 gives 33. A current value above total yields
    // more than 100.
    return if (total == 0L || current == 0L) 0 else ((current.toDouble() / total).toFloat() * 100).toInt()
}

fun String.parseDateToMillis(pattern: String): Long {
    val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
    // Parsing uses the device's default locale. Unparseable text makes parse throw, and only a
    // null result maps to 0.
    return simpleDateFormat.parse(this)?.time ?: 0L
}

/**
 * Splits seconds into units by subtracting each larger unit. For example, 90061 gives "1 days 1
 * hours 1 minutes 1 seconds " with a trailing space, and 0 gives "".
 */
fun formatDuration(durationInSeconds: Long): String {
    val days = TimeUnit.SECONDS.toDays(durationInSeconds)
    val hours = TimeUnit.SECONDS.toHours(durationInSeconds) - TimeUnit.DAYS.toHours(days)
    val minutes = TimeUnit.SECONDS.toMinutes(durationInSeconds) -
            TimeUnit.DAYS.toMinutes(days) -
            TimeUnit.HOURS.toMinutes(hours)
    val seconds = TimeUnit.SECONDS.toSeconds(durationInSeconds) -
            TimeUnit.DAYS.toSeconds(days) -
            TimeUnit.HOURS.toSeconds(hours) -
            TimeUnit.MINUTES.toSeconds(minutes)

    val daysText = if (days > 0) "$days days " else ""
    val hoursText = if (hours > 0) "$hours hours " else ""
    val minutesText = if (minutes > 0) "$minutes minutes " else ""
    val secondsText = if (seconds > 0) "$seconds seconds " else ""

    return "$daysText$hoursText$minutesText$secondsText"
}

/**
 * The alt flag switches the newest-first orders from lastModified to added. Every order other than
 * the two name orders takes that newest-first branch.
 */
fun SortOrder2.orderClause(alt: Boolean): String {
    return when (this) {
        SortOrder2.A_TO_Z -> "ORDER BY name ASC"
        SortOrder2.Z_TO_A -> "ORDER By name DESC"
        SortOrder2.DATE_ADDED -> if (alt) "ORDER BY added DESC" else "ORDER BY lastModified DESC"
        else -> if (alt) "ORDER BY added DESC" else "ORDER BY lastModified DESC"
    }
}

/** Whether [time] falls within the current local day. */
fun isToday(time: Long): Boolean {
    // The day bounds are computed in the default local zone, running from midnight to
    // 23:59:59.000.
    val now = LocalDateTime.now()
    val startOfDay = now.withTime(0, 0, 0, 0).toDateTime().millis
    val endOfDay = now.withTime(23, 59, 59, 0).toDateTime().millis
    return time in startOfDay..endOfDay
}

fun Any.log(message: String, tag: String) {}

/**
 * The tag is the runtime class's simple name of the receiver.
 */
fun Any.logTagged(message: String) {
    this.log(message, this::class.java.simpleName)
}

/**
 * A null value removes the key. Otherwise the value is serialized, written under the key, and the
 * file's modification time is set to now truncated to whole seconds.
 */
fun <T> DiskCache.Preference.cacheWrite(value: T?) {
    if (value == null) {
        remove()
    } else {
        val json = cache.serializer.serialize(value)
        val time = Date().time / 1000
        cache.directory.write(key, json)
        cache.directory.file(key).setLastModified(time * 1000)
    }
    // Runs in both branches, so a removal also signals a change for the key.
    cache.changed(key)
}
