package app.guide

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.coroutines.AppSettings
import app.repository.CategoriesRepository
import app.repository.ChannelRepository as ChannelsRepository
import app.repository.FavoriteLocalSource
import app.repository.PlaybackSource
import app.repository.ProgramRepository
import app.repository.RemoteRepository
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Program
import com.welbera.recording.RecordingRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow

class GuideViewModel(
    application: Application,
    val settings: AppSettings,
    val categoriesRepository: CategoriesRepository,
    val repository: ChannelsRepository,
    val channelRepository: ProgramRepository,
    val liveRepository: FavoriteLocalSource,
    val recordingRepository: RecordingRepository,
    val reminderRepository: PlaybackSource,
    val reportRepository: RemoteRepository,
    val handler: CoroutineExceptionHandler,
) : AndroidViewModel(application) {

    /**
     * -1 means no item is selected yet.
     */
    private val selectedIndex = MutableStateFlow(-1)
    private val channelsFlow = MutableStateFlow<List<Channel>>(emptyList())

    /**
     * The list is nullable, unlike channelsFlow, and starts as empty rather than null.
     */
    private val programsFlow = MutableStateFlow<List<Program>?>(emptyList())

    private val viewState: MutableLiveData<Any> = MutableLiveData()

    /**
     * Marks each configured player as default when its package matches the live player, then
     * returns them in their original order.
     */
    fun getPlayerItems(): ArrayList<PlayerItem> {
        val playersItems = settings.players
        // The capacity is the player count when it is known, otherwise 10.
        val result = ArrayList<PlayerItem>(if (playersItems is Collection<*>) playersItems.size else 10)
        playersItems.map {
            // This changes the shared player objects themselves, so isDefault stays set on them
            // after the call.
            it.apply {
                isDefault = (settings.livePlayer.packageName == packageName)
            }
            result.add(it)
        }
        return result
    }
}
