/*
 * A Runnable whose kind chooses the action. Kind 0 reads every job's value, and kind 1 calls
 * AnrPlugin.a. Kind 2 takes the greatest file from the maintainer's list that the filter keeps,
 * passes the remaining list to a, and sends that file alone through m. Any other kind hides
 * txtInfo.
 */
package app.startup

import D7.q_2
import app.binding.SubtitleBinding
import com.bugsnag.android.AnrPlugin
import com.bugsnag.android.i0_2
import java.io.File

class StartupTask(val kind: Int, val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val adapter = target as ScopeBase
                for (supplier in adapter.jobs) {
                    // Each value is read only for its side effects, and the result is discarded.
                    supplier.value
                }
            }
            1 -> {
                val plugin = target as AnrPlugin
                AnrPlugin.a(plugin)
            }
            2 -> {
                val maintainer = target as i0_2
                val directory = maintainer.d()
                val sequence = directory.asSequence()
                @Suppress("UNCHECKED_CAST")
                val filtered = sequence.filter(q_2(2, maintainer) as (File) -> Boolean)

                // Greatest file in natural order; a null entry ranks above any file
                val result = filtered.maxWithOrNull(Comparator { first: File?, second: File? ->
                    when {
                        first == null && second == null -> 0
                        first == null -> 1
                        second == null -> -1
                        else -> first.compareTo(second)
                    }
                })

                // The file is removed first, so the list handed to a no longer contains the file
                // sent below.
                if (result != null) {
                    directory.remove(result)
                }
                maintainer.a(directory)

                if (result != null) {
                    maintainer.l.e("Attempting to send the most recent launch crash report")
                    maintainer.m(listOf(result))
                    maintainer.l.e("Continuing with Bugsnag initialisation")
                } else {
                    maintainer.l.c("No startupcrash events to flush to Bugsnag.")
                }
            }
            else -> {
                val binding = target as SubtitleBinding
                // The value 8 is View.GONE.
                binding.txtInfo.visibility = 8
            }
        }
    }
}
