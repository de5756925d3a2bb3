/*
 * Builds a channel's guide timeline from its EPG, covering one hour ago to 24 hours ahead. Gaps
 * over five minutes get a "No Information" placeholder program. The list replaces
 * channel.programs, and the same channel object is returned.
 */
package app.guide

import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Program
import java.util.concurrent.TimeUnit.HOURS
import java.util.concurrent.TimeUnit.MINUTES

internal suspend fun GuideViewModel.channelsProgramCoroutine(channel: ChannelResult): ChannelResult {
    val programs = repository.getEpg(channel.epgChannelId)
    val start = System.currentTimeMillis() - MINUTES.toMillis(60)
    val end = System.currentTimeMillis() + HOURS.toMillis(24)

    val fixedPrograms = mutableListOf<Program>()

    var currentStart: Long = start

    programs.forEachIndexed { index: Int, program: Program ->
        if (program.startTimestamp < currentStart && index > 0) return@forEachIndexed

        // Example: if the last kept program ends at 10:00 and the next starts at 10:10, a 10:00 to
        // 10:10 placeholder is added, but a 3-minute gap is left as is.
        if (program.startTimestamp - currentStart > MINUTES.toMillis(5)) {
            // Add an empty program
            fixedPrograms.add(
                Program(
                    id = 1,
                    title = "No Information",
                    description = "No Program Information",
                    startTimestamp = currentStart,
                    stopTimestamp = program.startTimestamp
                )
            )
        }
        fixedPrograms.add(program)
        currentStart = program.stopTimestamp
    }

    fixedPrograms.lastOrNull()?.apply {
        if (end - this.stopTimestamp > MINUTES.toMillis(5)) {
            fixedPrograms.add(
                fixedPrograms.size, Program(
                    id = 1,
                    title = "No Information",
                    description = "No Program Information",
                    startTimestamp = this.stopTimestamp,
                    stopTimestamp = end
                )
            )
        }
    }

    // An empty EPG skips the trailing check above and gets one placeholder for the whole window.
    if (fixedPrograms.isEmpty()) {
        fixedPrograms.add(
            Program(
                id = 1,
                title = "No Information",
                description = "No Program Information",
                startTimestamp = start,
                stopTimestamp = end
            )
        )
    }

    channel.programs = fixedPrograms
    return channel
}
