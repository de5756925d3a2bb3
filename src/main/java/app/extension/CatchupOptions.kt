package app.extension

import app.settings.ContextMenu
import com.welbera.dataprovider.models.Channel
import org.joda.time.DateTime

/**
 * The days of a channel's archive as menu entries, newest first: the entry's id is how many days
 * back it is (0 today), so the archive's tv_archive_duration days are offered, today at least.
 */
fun buildOptions(channel: Channel): (MutableList<ContextMenu>) -> Unit = { list ->
    val days = maxOf(1, channel.tvArchiveDuration)
    for (day in 0 until days) {
        val title = when (day) {
            0 -> "Today"
            1 -> "Yesterday"
            else -> DateTime.now().minusDays(day).toString("EEEE, dd MMM")
        }
        list.add(ContextMenu(day, title))
    }
}
