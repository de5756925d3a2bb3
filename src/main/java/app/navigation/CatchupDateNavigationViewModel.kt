/*
 * Builds the list of catch-up days for a channel. An actor on the main dispatcher receives channel
 * ids and looks each channel up in the repository. It then publishes to menus one dated entry per
 * archived day, or an empty list when the channel has no archive.
 */
package app.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Menu
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.actor
import app.settings.MenuItem
import navigation.BaseNavigationViewModel
import app.repository.ChannelRepository
import app.repository.getChannel
import app.repository.ProgramRepository
import app.state2.formatDate
import java.util.concurrent.TimeUnit

class CatchupDateNavigationViewModel(
    programRepository: ProgramRepository,
    private val channelRepository: ChannelRepository,
    private val handler: CoroutineExceptionHandler,
    savedStateHandle: SavedStateHandle
) : BaseNavigationViewModel(savedStateHandle) {

    private val cache = HashMap<Any, Any>()

    /**
     * Because the channel is conflated, an id that is still waiting when a newer one arrives is
     * dropped, so only the latest is handled. Ids are taken one at a time.
     */
    val programActor = viewModelScope.actor<Int>(
        Dispatchers.Main,
        capacity = kotlinx.coroutines.channels.Channel.CONFLATED
    ) {
        for (id in this) {
            val channel: Channel = channelRepository.getChannel(id)

            val menuList = mutableListOf<Menu>()
            // Only an archive flag of exactly 1 yields entries. Any other value publishes an empty
            // list, which clears a previous channel's days.
            if (channel.tvArchive == 1) {
                // One entry per archived day, starting with today
                val days = channel.tvArchiveDuration.coerceAtMost(7)
                // Counting down makes days - day run 0, 1, and so on up to days. A duration of 3
                // gives offsets 0 to 3, four entries with the newest first, so the cap of 7 allows
                // at most eight entries.
                for (day in days downTo 0) {
                    val time = System.currentTimeMillis() - TimeUnit.DAYS.toMillis((days - day).toLong())
                    val title = formatDate(time, "EEE, dd-MM-yyyy")
                    // The first constructor argument is the entry's offset in days from today, 0
                    // for today.
                    menuList.add(MenuItem(days - day, title, -1))
                }
            }
            menus.value = menuList
        }
    }
}
