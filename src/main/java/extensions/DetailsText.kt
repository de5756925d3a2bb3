package extensions

import app.state2.PlayerPresets
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.User
import java.util.Locale
import java.util.concurrent.TimeUnit

/** The player the details screens use unless another is picked: the app's own. */
val usPlayerItem: PlayerItem get() = PlayerPresets.DEFAULT_PLAYER

/** A playback position in milliseconds as h:mm:ss, or m:ss under an hour. */
fun formatTime(millis: Long): String {
    val hours = TimeUnit.MILLISECONDS.toHours(millis)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
    val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
    return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
    else String.format(Locale.US, "%d:%02d", minutes, seconds)
}

private fun runtime(seconds: Long): String {
    val hours = seconds / 3600
    val minutes = seconds % 3600 / 60
    return if (hours > 0) "${hours}h ${minutes}m" else "${minutes}m"
}

/** The movie's running time, e.g. "1h 45m"; empty when the server gives none. */
fun MovieInfo.runtimeText(): String = (durationSecs ?: 0).takeIf { it > 0 }?.let { runtime(it.toLong()) } ?: ""

/** The episode's running time, e.g. "42m"; empty when the server gives none. */
fun Episode.durationText(): String = (info?.durationSecs ?: 0).takeIf { it > 0 }?.let { runtime(it.toLong()) } ?: ""

/** The episode's stream on the content server: {base}series/{user}/{pass}/{id}.{ext}. */
fun Episode.toStreamUrl(user: User, server: Server): String =
    "${server.baseUrl}series/${user.username}/${user.password}/$id.$containerExtension"
