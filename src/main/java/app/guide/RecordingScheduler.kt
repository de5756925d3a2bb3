/*
 * Schedules recording of one guide program by building the channel's m3u8 stream URL and a target
 * file path. It then sends a schedule intent to RecordingService with id, title, URL, path,
 * duration in seconds and start time. A null program makes the call do nothing. The settings' user
 * and server must be set, or the non-null assertions throw.
 */
package app.guide

import android.content.Intent
import androidx.core.os.bundleOf
import app.common.AppPaths
import app.state2.formatDate
import app.state2.isAiring
import com.welbera.androidiptv.app.IPTVApplication
import com.welbera.androidiptv.main.guide.GuideFragment
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Program
import com.welbera.recording.RecordingService
import java.io.File

class RecordingScheduler(
    val program: Program?,
    val fragment: GuideFragment,
    val channelResult: ChannelResult,
) : () -> Unit {
    override fun invoke() {
        program?.let {
            val vm = fragment.guideViewModel()
            val settings = vm.settings
            val url = channelResult.buildStreamUrl(
                settings.user!!, settings.server!!, "m3u8"
            )
            val recordingPath = settings.recPath
            val recPath = if (recordingPath.isBlank()) AppPaths.DEFAULT_DIR else recordingPath
            // The directory is recording dir/channel/title, with each part passed through
            // pathSegment, under the configured path or the default one when that path is blank.
            val file = File(
                recPath,
                "${pathSegment(channelResult.name)}/${pathSegment(program.title)}"
            )
            if (!file.exists()) file.mkdirs()
            // The file is named by start date and time, so each airing of one title on the same
            // day gets its own path.
            val path = "${file.path}/${
                formatDate(program.startTimestamp, "ddMMyyyyHHmm")
            }.ts"

            // A program already on air is recorded from now until its end
            val duration = if (program.isAiring()) {
                // Example: a program ending at 21:00 checked at 20:15 gives 45 minutes, which is
                // 2,700,000 ms, sent as 2700 seconds.
                program.stopTimestamp - System.currentTimeMillis()
            } else {
                program.stopTimestamp - program.startTimestamp
            }
            val context = vm.getApplication<IPTVApplication>()
            val intent = Intent(context, RecordingService::class.java)
            intent.action = "com.welbera.recording.ACTION_SCHEDULE"
            intent.putExtras(
                bundleOf(
                    "id" to program.id,
                    "title" to program.title,
                    "url" to url,
                    "path" to path,
                    "duration" to duration / 1000,
                    "start" to program.startTimestamp
                )
            )
            context.startService(intent)
        }
    }

    /**
     * Follows the same rules as the menu handler's copy. Null becomes "null", and slashes and
     * backslashes become underscores. "." or ".." become underscores so the segment cannot name
     * the current or parent directory.
     */
    private fun pathSegment(name: String?): String {
        val segment = "$name".replace('/', '_').replace('\\', '_')
        return if (segment == "." || segment == "..") segment.replace('.', '_') else segment
    }
}
