/*
 * Routes one UI event to a handler chosen by `kind`, acting on a fragment or view binding passed
 * in as `target`. An instance is built once with its kind and target and can then be invoked for
 * each event value. Every branch casts `target` and `arg` to the exact types it expects, so a kind
 * paired with the wrong target or payload throws ClassCastException. The handlers cover search
 * sidebar visibility, the default subtitle setting, sports event details, option selection, the
 * player scale label, favorites reorder focus and hints, home app selection and the movie menu.
 * The result is Unit for every kind.
 */
package app.ui.callbacks

import androidx.leanback.widget.VerticalRecyclerView
import app.binding.MoviePlayerBinding
import app.coroutines.Backdrop
import app.coroutines.getScaleModeName
import app.coroutines.isTablet
import app.coroutines.setHtmlText
import app.details.SelectionEvents.Event
import app.details.SelectionEvents.Type
import app.main2.MainFragment
import app.main2.MainFragmentSMode
import app.settings.Option
import app.state2.formatDate
import coil.load
import com.welbera.androidiptv.main.MainFragmentMobileSMode
import com.welbera.androidiptv.main.favorites.FavoritesFragment
import com.welbera.androidiptv.main.home.HomeFragment
import com.welbera.androidiptv.main.movies.MoviesFragment
import com.welbera.androidiptv.main.search.SearchFragment
import com.welbera.androidiptv.main.settings.SettingsFragment
import com.welbera.androidiptv.main.sports.SportsEventFragment
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SportsDbEventDetail
import dev.cydalor.onplayer.core.VideoView
import org.joda.time.format.DateTimeFormat
import details.detailsView
import com.welbera.androidiptv.main.favorites.recyclerView
import com.welbera.androidiptv.main.settings.getTimeFormat

class EventCallback2(
    private val kind: Int,
    private val target: Any?,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            // Only a true value does anything. On a tablet in S mode the S-mode grandparent hides
            // its sidebar; otherwise the mobile grandparent's sidebar is toggled with true. The
            // `as?` casts make either call a no-op when the grandparent is some other type.
            0 -> Unit.apply {

                arg as Boolean

                if (arg) {
                    (target as SearchFragment).let { f ->
                        if (f.mainViewModel.settings.isSMode && f.isTablet()) {
                            (f.parentFragment?.parentFragment as? MainFragmentSMode)?.hideSidebar()
                        } else {
                            (f.parentFragment?.parentFragment as? MainFragmentMobileSMode)?.toggleSidebar(
                                true
                            )
                        }
                    }
                }
            }
            1 -> {
                arg as String
                (target as SettingsFragment).run {
                    // The chosen subtitle is stored under "default_subtitle" before the items are
                    // rebuilt, so the rebuilt list shows the new value.
                    updateSetting(
                        settingsViewModel.dataStore.preferences.stringKey("default_subtitle"),
                        arg
                    )
                    buildSettingsItems()
                }
            }

            2 -> {
                // A null lookup leaves every field as it was.
                arg as SportsDbEventDetail.Lookup?
                if (arg != null)
                    (target as SportsEventFragment).run {
                        binding.run {
                            // The home and away badges go to icons three and four; the league
                            // badge goes to icon one further down.
                            iconThree.load(arg.strHomeTeamBadge)
                            iconFour.load(arg.strAwayTeamBadge)
                            descriptionText.setHtmlText(arg.strEvent)
                            // The filename and status are joined with an HTML line break, so
                            // setHtmlText renders them on two lines.
                            subtitleText.setHtmlText(
                                "${arg.strFilename}<br>Event Status: ${arg.strStatus}"
                            )

                            // strTimestamp must match yyyy-MM-dd'T'HH:mm:ss, e.g.
                            // 2024-05-01T18:30:00, or parseDateTime throws; a null timestamp
                            // leaves the label empty.
                            durationText.text = arg.strTimestamp?.let {
                                "Starts at : ${
                                    DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(it).millis.formatDate(
                                        sharedViewModel.settings.getTimeFormat().pattern
                                    )
                                }"
                            } ?: ""

                            iconOne.load(arg.strLeagueBadge)
                            titleText.text = arg.strLeague
                        }
                    }
            }

            3 -> {
                arg as Option

                (target as MainFragment).run {
                    // On a phone the full-screen option is turned off before the new selection is
                    // published.
                    if (!isTablet())
                        overlayViewModel.setOptionFullScreen(false)
                    mainViewModel.selectedOption.value = arg
                }
            }

            4 -> {
                arg as VideoView.ScaleMode
                (target as MoviePlayerBinding).movieController.run {
                    // The label shows the display name of the scale mode just applied.
                    setScaleLabel(arg.getScaleModeName())
                }
            }
            5 -> {
                // Only -1 unlocks focus. Null or any other value keeps focus inside the list.
                // Either way, nothing changes unless the favorites list is a VerticalRecyclerView.
                arg as Int?
                (target as FavoritesFragment).let {
                    val v = it.recyclerView
                    if (v is VerticalRecyclerView) {
                        if (arg != null && arg == -1) {
                            // With -1, focus may leave the list through both ends and both sides.
                            v.apply {
                                setFocusOutAllowed(true, true)
                                setFocusOutSideAllowed(true, true)
                            }
                        } else {
                            v.apply {
                                setFocusOutAllowed(false, false)
                                setFocusOutSideAllowed(false, false)
                            }
                        }
                    }

                    // The hint text depends on the view model's reorder state, not on `arg`. Any
                    // value other than -1, null included, clears the details text and shows
                    // reorder instructions; -1 shows how to start reordering. For example, a
                    // reorder state of -1 on a phone shows "Long click item to reorder it".
                    val int = it.detailsViewModel.reorderState.value
                    if (int == null || int != -1) {
                        it.detailsView.clearText()
                        if (it.isTablet()) {
                            it.detailsView.setLine4("Entered Reorder Mode. Use UP/DOWN AND LEFT/RIGHT to move items. Press BACK to save order")
                        } else {
                            it.detailsView.setLine4(
                                "Enabled Reorder Mode. Drag UP/DOWN AND LEFT/RIGHT to move items and save"
                            )
                        }
                    } else {
                        if (it.isTablet()) {
                            it.detailsView.setLine4("Press and hold CENTER button to reorder any item")
                        } else {
                            it.detailsView.setLine4("Long click item to reorder it")
                        }
                    }

                }
            }

            6 -> {
                // A null item returns early, so no event is posted and the backdrop keeps its old
                // value.
                arg as AppItem?
                if (arg == null) return Unit

                (target as HomeFragment).run {
                    viewModel.postEvent(
                        Event(
                            Type.APP,
                            arg
                        )
                    )
                    // The backdrop is set after the event is posted and carries only the banner.
                    mainViewModel.backdrop.value = arg.banner
                }
            }
            else -> {
                // Every kind outside 0 to 6 lands here, so an unknown kind tries to open the movie
                // menu.
                arg as MovieResult

                (target as MoviesFragment).showMovieMenu(arg)
            }
        }
        return Unit
    }
}
