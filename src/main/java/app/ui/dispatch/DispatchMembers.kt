package app.ui.dispatch

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.coroutines.AppSettings
import app.details.MovieEventType
import app.favorites.inject.FavoritesViewModel
import app.main2.MainFragment
import app.main2.MainFragmentSMode
import app.main2.PlaybackMode
import app.preview.LivePlayerViewModel
import com.welbera.androidiptv.main.favorites.FavoritesFragment
import com.welbera.androidiptv.main.series.SeriesFragment
import com.welbera.androidiptv.player.movies.MoviePlayerFragment
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.SortOrder2
import dev.cydalor.onplayer.core.TrackInfo
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/*
 * The members the branches of DispatchFunction1 and StateDispatchFunction call on their screens,
 * by the names the hubs give them.
 */

/**
 * DispatchFunction1 kind 0: a new sort order; the screen's observer takes it for the categories
 * picked next, and the category shown is loaded again in it now.
 */
suspend fun sortSeries(fragment: SeriesFragment, order: SortOrder2) {
    fragment.viewModel.sortOrderLiveData.value = order
    fragment.loadSeries(fragment.viewModel.selectedCategory.value ?: -1, order)
}

/** StateDispatchFunction kind 0: a series picked, for its details. */
fun SeriesSortState.sendEvent(event: MovieEventType.Event) {
    selectedEvent.value = event
}

/** The player's default subtitle track: the first one in the language set in the settings. */
fun MoviePlayerFragment.applyDefaultSubtitleTrack() {
    val language = viewModel.session.defaultSubtitle
    player.subtitleTracks.firstOrNull { it.language.equals(language, ignoreCase = true) }
        ?.let { player.selectSubtitleTrack(it.id) }
}

/**
 * The player's default audio track: the one in the audio language set in the settings
 * ("default_audio") if there is one, else the first; nothing with a single track or none.
 */
fun MoviePlayerFragment.applyDefaultAudioTrack() {
    val tracks: List<TrackInfo> = player.audioTracks
    if (tracks.size < 2) return
    val language = viewModel.session.store.get("default_audio").get<String>() ?: "en"
    val track = tracks.firstOrNull { it.language.equals(language, ignoreCase = true) } ?: tracks.first()
    player.selectAudioTrack(track.id)
}

/* On the favorites screen, whose details view model is a FavoritesViewModel. */

/** The favorites screen's reorder position (-1 when not reordering). */
val MovieEventType.selectedPosition: MutableLiveData<Int> get() = (this as FavoritesViewModel).selectedChannelIndex

/** The live favorite whose details are shown. */
val MovieEventType.selectedChannel: LiveData<Channel> get() = (this as FavoritesViewModel).channels

/** Where the favorites' detail loads run: IO, with the view model's error handler. */
val MovieEventType.dispatcher: CoroutineContext get() = Dispatchers.IO + dispatcherProvider

/** The account a favorite is played with: its settings, user and server. */
class FavoritesAccount(val preferences: AppSettings) {
    val user get() = preferences.user
    val server get() = preferences.server
}

val FavoritesFragment.account: FavoritesAccount get() = FavoritesAccount(preferences)

/** The main screen's player, which the favorites screen sits in. */
val FavoritesFragment.playerHost: LivePlayerViewModel
    get() {
        var parent: Fragment? = parentFragment
        while (parent != null) {
            if (parent is MainFragmentSMode) return parent.playerViewModel
            if (parent is MainFragment) return parent.playerViewModel
            parent = parent.parentFragment
        }
        return ViewModelProvider(requireActivity())[LivePlayerViewModel::class.java]
    }

fun LivePlayerViewModel.setMode(mode: PlaybackMode) = setPlaybackMode(mode)
