/*
 * Routes observed values into fragments, view models and player controllers through one Function1
 * class. caseIndex picks the branch, captured is its receiver, and arg is the incoming value (a
 * selected item, paging data, playback state, serial descriptor builder or program). Every branch
 * returns Unit, so callers get nothing back. The favorites branch picks an action from the item
 * type and from what is already selected. It either loads details in the view model's scope or
 * starts playback in the app or in an external player. Any index above 9 goes to the
 * LiveControllerFragment branch.
 */
package app.ui.dispatch

import android.widget.Toast
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import app.coroutines.tryOpenExternalPlayer
import app.details.MovieEventType
import app.favorites.inject.loadLiveDetails
import app.favorites.inject.loadMovieDetails
import app.favorites.inject.loadSeriesDetails
import app.main2.MainFragment
import app.main2.PlaybackMode as ScreenMode
import app.ui.catchup.CatchupChannelsFragment
import com.welbera.androidiptv.main.favorites.FavoritesFragment
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import com.welbera.androidiptv.main.series.SeriesFragment
import com.welbera.androidiptv.player.catchup.CatchupPlayerFragment
import com.welbera.androidiptv.player.movies.MoviePlayerFragment
import com.welbera.androidiptv.views.MovieController
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.FavoriteWithData
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.SeriesResult
import d2.b_2
import dev.cydalor.onplayer.core.VideoPlayer.PlaybackState
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import ui.sports.externalPlayer

class StateDispatchFunction(
    val caseIndex: Int,
    val captured: Any?
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val seriesResult = arg as SeriesResult
                val fragment = captured as SeriesFragment
                // Only the seriesId is passed on, wrapped in a SERIES event.
                fragment.viewModel.sendEvent(
                    MovieEventType.Event(
                        MovieEventType.Kind.SERIES,
                        seriesResult.seriesId
                    )
                )
                Unit
            }
            1 -> {
                // Show visual feedback in the UI
                Toast.makeText(
                    (captured as MainFragment).requireContext(),
                    "You have received a new message",
                    Toast.LENGTH_SHORT
                ).show()
                Unit
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val items = arg as PagingData<ChannelResult>
                val fragment = captured as CatchupChannelsFragment
                val adapter = fragment.adapter
                adapter.submitData(fragment.lifecycle, items)
                val differ = adapter
                // The item count is checked first because peek throws for a position outside the
                // list. Paging documents peek as reading an item without signalling an access that
                // would trigger a page load. The returned item is not used.
                if (differ.itemCount > 0) {
                    differ.peek(0)
                }
                Unit
            }
            3 -> {
                val fragment = captured as b_2
                fragment.x = true
                Unit
            }
            4 -> {
                val state = arg as PlaybackState
                val fragment = captured as CatchupPlayerFragment
                val controller = fragment.movieController
                // Any state other than PLAYING passes false.
                val isPlaying = (state === PlaybackState.PLAYING)
                controller.setPlayPauseIcon(isPlaying)
                Unit
            }
            5 -> {
                val state = arg as PlaybackState
                val fragment = captured as MoviePlayerFragment
                fragment.movieController.setPlayPauseIcon(state === PlaybackState.PLAYING)
                // The default subtitle and audio tracks are applied again every time this branch
                // sees PLAYING, and only after the icon has been updated.
                if (state === PlaybackState.PLAYING) {
                    fragment.applyDefaultSubtitleTrack()
                    fragment.applyDefaultAudioTrack()
                }
                Unit
            }
            6 -> {
                val item = arg as FavoriteWithData
                val fragment = captured as FavoritesFragment
                // A click is acted on only while selectedPosition is -1. Otherwise it is ignored,
                // and so are favorite types other than live, movie and series.
                if (fragment.detailsViewModel.selectedPosition.value == -1) {
                    when (item.type) {
                        "live" -> {
                            val channel = fragment.detailsViewModel.selectedChannel.getValue()
                            // Live favorites work in two steps. If streamId 12 is selected and the
                            // clicked item's reference is 15, details for 15 load. A second click,
                            // where both are 12, starts playback instead.
                            if (channel == null || channel.streamId != item.reference) {
                                fragment.detailsViewModel
                                    .viewModelScope
                                    .launch(fragment.detailsViewModel.dispatcher) {
                                        loadLiveDetails(
                                            fragment.detailsViewModel,
                                            item.reference
                                        )
                                    }
                            } else {
                                val prefs = fragment.account.preferences
                                // With an empty externalPlayer preference the in-app player goes
                                // fullscreen. Otherwise a ts stream URL is built from the
                                // account's user and server and opened in the configured player. A
                                // missing user or server throws at !!. A null channel or null URL
                                // does nothing.
                                if (prefs.externalPlayer == "") {
                                    fragment.playerHost.setMode(ScreenMode.FULLSCREEN)
                                } else {
                                    val selectedChannel =
                                        fragment.detailsViewModel.selectedChannel.getValue()
                                    if (selectedChannel != null) {
                                        val url: String? = selectedChannel.buildStreamUrl(
                                            fragment.account.user!!,
                                            fragment.account.server!!,
                                            "ts"
                                        )
                                        if (url != null) {
                                            val account = fragment.account
                                            fragment.requireActivity().tryOpenExternalPlayer(
                                                url,
                                                account.preferences.externalPlayer
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        "movie" -> {
                            // Movies and series always load details. There is no second-click
                            // playback path for them.
                            fragment.detailsViewModel
                                .viewModelScope
                                .launch(fragment.detailsViewModel.dispatcher) {
                                    loadMovieDetails(
                                        fragment.detailsViewModel,
                                        item.reference
                                    )
                                }
                        }
                        "series" -> {
                            fragment.detailsViewModel
                                .viewModelScope
                                .launch(fragment.detailsViewModel.dispatcher) {
                                    loadSeriesDetails(
                                        fragment.detailsViewModel,
                                        item.reference
                                    )
                                }
                        }
                    }
                }
                Unit
            }
            7 -> {
                (captured as MovieController).onAudio.invoke()
                Unit
            }
            8 -> {
                val builder = arg as ClassSerialDescriptorBuilder
                // Replaces whatever annotations the builder held with an empty list.
                builder.annotations = emptyList()
                Unit
            }
            9 -> {
                val program = arg as Program
                val fragment = captured as LivePlayerFragment
                // The program is handed to the view model before startPlaybackIfReady runs, so the
                // readiness check sees the new program.
                fragment.previewViewModel.showProgram(program)
                fragment.startPlaybackIfReady()
                Unit
            }
            else -> {
                (captured as LiveControllerFragment)
                    .viewModel
                    .currentProgramId
                    .value = (arg as Program).id
                // Stores only the program's id as the current program.
                Unit
            }
        }
    }
}
