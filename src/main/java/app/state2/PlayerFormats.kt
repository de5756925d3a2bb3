package app.state2

import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.User

/** [millis] as whole minutes and seconds, the sign dropped: 90,000 gives "1:30". */
fun formatDurationMinutes(millis: Long): String {
    val seconds = kotlin.math.abs(millis) / 1000
    return "%d:%02d".format(seconds / 60, seconds % 60)
}

/** percentage with the total as the receiver: the share [current] is of it. */
fun Long.percentage(current: Long): Int = percentage(this, current)

/** isNonZero called as a function. */
fun Int.isNonZero(): Boolean = isNonZero

/** elapsedMillis called as a function. */
fun Program.elapsedMillis(): Long = elapsedMillis

/** Program.timeshiftUrl with the programme as the first argument. */
fun timeshiftUrl(program: Program, userInfo: User, serverInfo: Server, streamId: Int, newStart: Long, duration: Long): String =
    program.timeshiftUrl(userInfo, serverInfo, streamId, newStart, duration)
