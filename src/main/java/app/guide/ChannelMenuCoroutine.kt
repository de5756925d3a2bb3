/*
 * Loads a channel's details, then on the main thread hides the loading indicator and opens the
 * catchup dialog with a per-day program loader, a catchup handler and a FragmentEventHandler for
 * program picks.
 */
package app.guide

import app.coroutines.showCatchupDialog
import com.welbera.androidiptv.main.preview.controller.showCatchupDialog
import com.welbera.androidiptv.main.guide.GuideFragment
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Program
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import app.main2.FragmentEventHandler

internal suspend fun GuideFragment.channelMenuCoroutine(channel: ChannelResult, program: Program?) {
    // Runs before the switch to Main, so the loading indicator stays up until the details are
    // loaded.
    guideViewModel().loadChannelDetails(channel.streamId)
    withContext(Dispatchers.Main) {
        guideBinding().loading.hide()
        showCatchupDialog(
            channel, { menu ->
                val start = DateTime.now().minusDays(menu.id).withTimeAtStartOfDay()
                val end = if (menu.id == 0) {
                    DateTime.now()
                } else {
                    start.withTime(23, 59, 59, 0)
                }

                guideViewModel().getProgramsBetween(
                    channel.streamId,
                    start.millis,
                    end.millis
                )
            }, handleCatchup(channel, program), FragmentEventHandler(this@channelMenuCoroutine, 1, channel) as (Program) -> Unit
        )
    }
}
