/*
 * Dispatches one UI callback by `kind` to a fragment, activity or binding given as `target`. Each
 * branch casts both values to its own types, so a mismatched pair throws ClassCastException. Kinds
 * cover focus-driven control visibility, the default audio setting, the update prompt, the home
 * logo, subtitle state and text, series, channel and movie selection, live EPG loading, and the
 * recording details panel. Null payloads in the selection and update branches are skipped. The
 * result is Unit for every kind.
 */
package app.ui.callbacks

import android.view.View
import androidx.core.view.isVisible
import app.binding.HomeBinding
import app.binding.MoviePlayerBinding
import app.details.SelectionEvents.Event
import app.details.SelectionEvents.Type
import app.mainscreen.MainViewModel
import app.player2.PlayerFragment
import app.state2.formatDate
import app.state2.formatRemaining
import app.update.ContentFragment
import coil.load
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.androidiptv.main.favorites.FavoritesFragment
import com.welbera.androidiptv.main.home.HomeFragment
import com.welbera.androidiptv.main.movies.MoviesFragment
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.main.recording.RecordingFragment
import com.welbera.androidiptv.main.search.SearchFragment
import com.welbera.androidiptv.main.settings.SettingsFragment
import com.welbera.androidiptv.main.settings.getTimeFormat
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.UserConfig

class FragmentCallback(
    private val kind: Int,
    private val target: Any?,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // Only a move to the left shows the controls; every other direction is ignored.
                if (arg as Int == View.FOCUS_LEFT) {
                    (target as SearchFragment).mainViewModel.setControlVisibility(MainViewModel.ControlVisibilityState.VISIBLE)
                }
            }

            1 -> {
                arg as String
                (target as SettingsFragment).run {
                    // The audio choice is saved under "default_audio", then the items are rebuilt
                    // to show it.
                    updateSetting(
                        settingsViewModel.dataStore.preferences.stringKey("default_audio"),
                        arg
                    )
                    buildSettingsItems()
                }
            }

            2 -> {
                arg as UserConfig?
                if (arg != null) {
                    // The version string is parsed as an Int, and a non-numeric value falls back
                    // to 1, which never passes the threshold. The dialog opens only when the
                    // config also carries a file URL.
                    if ((arg.version.toIntOrNull() ?: 1) > 1740930877) {
                        val link = arg.fileUrl
                        if (link != null) {
                            (target as MainActivity).showUpdateDialog(link, null)
                        }
                    }
                }
            }

            3 -> {
                arg as UserConfig?
                (target as HomeBinding).logoImage.load(
                    arg?.logo,
                ) {
                    // The logo is loaded at 150 by 100.
                    size(150, 100)
                }
            }

            4 -> {
                target as PlayerFragment
                arg as String?
                target.subtitleSelected = arg != null
            }

            5 -> {
                arg as String
                (target as MoviePlayerBinding).movieController.subtitleBinding.run {
                    // Blank text hides the subtitle view but is still assigned, so an old line
                    // does not stay behind.
                    txtSubtitles.isVisible = (arg.isBlank().not())
                    txtSubtitles.text = arg
                }

            }

            6 -> {
                arg as Int
                (target as ContentFragment).run {
                    // Right and left are the only directions handled. Moving right with content
                    // shows icons only and opens the submenu; without content the controls are
                    // hidden. Moving left with content also clears the media back-stack flag;
                    // without content the controls are fully shown and the submenu is closed.
                    if (arg == View.FOCUS_RIGHT) {
                        if (contentViewModel.hasContent()) {
                            mainViewModel.setControlVisibility(MainViewModel.ControlVisibilityState.ICONS_ONLY)
                            sharedViewModel2.updateSubmenu(true)
                        } else {
                            mainViewModel.setControlVisibility(MainViewModel.ControlVisibilityState.GONE)
                        }
                    } else if (arg == View.FOCUS_LEFT) {
                        if (contentViewModel.hasContent()) {
                            sharedViewModel2.setMediaBackStacked(false)
                            mainViewModel.setControlVisibility(MainViewModel.ControlVisibilityState.ICONS_ONLY)
                            sharedViewModel2.updateSubmenu(true)
                        } else {
                            mainViewModel.setControlVisibility(MainViewModel.ControlVisibilityState.VISIBLE)
                            sharedViewModel2.updateSubmenu(false)
                        }
                    }
                }
            }

            7 -> {
                arg as SeriesResult?
                if (arg != null) {
                    (target as FavoritesFragment).run {
                        // The series id is passed as well as the series itself, with both flags
                        // false and the last argument null.
                        showSeriesMenu(arg, false, false, arg.seriesId, null)
                    }
                }
            }

            8 -> {
                arg as ChannelResult?
                if (arg != null) {
                    (target as HomeFragment).onChannelSelected(arg)
                }
            }

            9 -> {
                // Only the stream id is posted with the MOVIE event, not the whole result.
                arg as MovieResult
                (target as MoviesFragment).viewModel.postEvent(
                    Event(
                        Type.MOVIE,
                        arg.streamId
                    )
                )
            }

            10 -> {
                arg as Int
                (target as LivePlayerFragment).run {
                    // The two-day fetch for this id is requested first, then playback starts only
                    // if the fragment is ready.
                    livePlayerViewModel.fetchForTwoDays(arg)
                    LivePlayerFragment.startPlaybackIfReady(this)
                }
            }
            else -> {
                // The unchecked cast only checks that `arg` is a Pair. Elements of the wrong type
                // fail later, when they are read as Channel or Program.
                @Suppress("UNCHECKED_CAST")
                arg as Pair<Channel?, Program?>

                target as RecordingFragment
                val binding = target.binding
                val channel = arg.first
                val program = arg.second

                binding.titleText.text = channel?.name ?: ""
                // With no program the label is left empty, as the other fields fall back to "".
                binding.ratingText.text = program?.let {
                    "Starts at : ${it.startTimestamp.formatDate(target.sharedViewModel.settings.getTimeFormat().pattern)}"
                } ?: ""
                binding.descriptionText.text = program?.formatRemaining ?: ""
                binding.yearText.text = program?.title ?: ""
                binding.genreText.text = program?.description ?: ""

                binding.imageView.load(
                    channel?.streamIcon
                ) {
                    // The channel icon is loaded at 200 by 140.
                    size(200, 140)
                }
            }
        }
        return Unit
    }
}

// The content screens' shared view model under the name the focus handler (kind 6) uses.
private val ContentFragment.sharedViewModel2 get() = sharedViewModel
