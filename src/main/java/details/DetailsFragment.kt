/*
 * Shows details for the item selected in a browsing screen and starts playback or navigation from
 * it. Subclasses supply a DetailsViewModel and a DetailsView. onViewCreated turns the view model's
 * selectedItem stream into loaded details and writes them into the view's lines, its logo and the
 * activity-wide backdrop. playMovie and playEpisode record history, then either navigate to an
 * in-app player destination or hand a stream URL to an external player through playerLauncher,
 * which onCreate must register first. Before each navigation or playback, the code stores whether
 * this view held focus into isFirst, which onViewCreated reads to restore focus when the view is
 * rebuilt.
 */
package details

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.welbera.androidiptv.R
import com.welbera.androidiptv.main.series.episodes.EpisodesFragment
import com.welbera.androidiptv.views.DetailsView
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.History
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.models.SeriesResult

import dialogs.OptionsDialog
import dialogs.onItemClickListener
import dialogs.titleText
import app.dialog.TrailerDialog
import app.login.actions.DialogOrMenuAction
import app.login.actions.addFavorite
import app.login.actions.removeFavorite

import extensions.durationText
import extensions.formatTime
import extensions.runtimeText
import extensions.toStreamUrl
import extensions.usPlayerItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.mainscreen.MainViewModel

import app.settings.ContextMenu as MenuItem
import menu.SortItem

import navigation.NavigationEvent

import seriesinfo.SeriesInfoFragment

import app.main2.SharedViewModel

import tmdb.TvEpisode

import app.coroutines.AppSettings
import app.details.DetailsViewModel
import utils.ImageData
import utils.collectWithLifecycle
import utils.launchExternalPlayer
import utils.usePlayerFragment

/**
 * Base for screens with a details pane. The shared logic here relies on the abstract view model
 * and view that each subclass provides.
 */
abstract class DetailsFragment: Fragment() {

    lateinit var appSettings: AppSettings

    /**
     * The view model is resolved lazily against the activity, so this fragment shares one
     * MainViewModel instance with the activity's other fragments, and requireActivity is not
     * called before the fragment is attached.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(requireActivity())[MainViewModel::class.java]
    }
    private val viewModel: MainViewModel by viewModelLazy
    val mainViewModel: MainViewModel get() = viewModel

    private val sharedViewModelLazy = lazy {
        ViewModelProvider(requireActivity())[SharedViewModel::class.java]
    }
    /**
     * Activity-scoped like viewModel. Here it is used to call setMediaBackStacked before movie
     * playback and to reset progress after a trailer lookup.
     */
    val sharedViewModel: SharedViewModel by sharedViewModelLazy

    abstract val detailsViewModel: DetailsViewModel
    /**
     * JvmName is needed because the abstract property already compiles to a getDetailsViewModel
     * getter, and a function with the same JVM signature would clash with it.
     */
    @JvmName("detailsViewModelOf") fun getDetailsViewModel() = detailsViewModel

    abstract fun getDetailsView(): DetailsView



    /**
     * Action codes for openSeriesAction. In S mode, any value other than 1, 3 and 4, including
     * ACTION_PLAYER, takes the episodes destination.
     */
    private val ACTION_SEASONS = 1
    val ACTION_PLAYER = 2
    private val ACTION_LIST = 3
    private val ACTION_DETAILS = 4

    lateinit var playerLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity-result launchers must be registered before the fragment is started, so this
        // happens in onCreate. playMovie and playEpisode pass the launcher to
        // launchExternalPlayer, so it must exist before either of them runs.
        playerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

        }
    }

    @Suppress("OPT_IN_USAGE")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The flow pipeline below drops selections that map to null and repeated equal items, and
        // waits 500 ms for the selection to stop changing. flowOn moves the mapping and loading
        // onto the IO dispatcher, and stateIn keeps the latest result in the view lifecycle's
        // scope, starting eagerly.
        val detailsViewModel = getDetailsViewModel()

        // Load the details of the selected item once the selection settles
        detailsViewModel.selectedItem
            .map { detailsViewModel.toDetailsItem(it) }
            .filterNotNull()
            .distinctUntilChanged()
            .debounce(500)
            .mapLatest { detailsViewModel.loadDetails(it) }
            .flowOn(Dispatchers.IO)
            .stateIn(viewLifecycleOwner.lifecycleScope, SharingStarted.Eagerly, null)
            .collectWithLifecycle(lifecycleScope, viewLifecycleOwner) { item ->
                // Only channels show a logo; it is cleared for everything else
                var hasLogo = false
                // The view is touched only on the main thread. mapLatest cancels a load that is
                // still running when a newer item passes the debounce, so a stale result is never
                // handed to this block.
                withContext(Dispatchers.Main) {
                    // The first collected value is stateIn's initial null. It matches no branch,
                    // so only the logo-clearing step runs.
                    when (item) {
                        is MovieInfo -> {
                            getDetailsView().reset()
                            getDetailsView().setLine1(item.name)
                            // For a movie in progress, the position is treated as milliseconds and
                            // the duration in seconds is scaled by 1000. For example, a position
                            // of 1,800,000 with durationSecs 3600 gives "/p/50/". A missing or
                            // zero duration gives "/p//".
                            val progress = if (item.watchStatus == "watching") {
                                val time = formatTime(item.position)
                                val duration = (item.durationSecs ?: 0) * 1000
                                time + " " +
                                    (if (duration > 0) "/p/" + item.position * 100 / duration + "/" else "/p//") +
                                    " " + item.runtimeText()
                            } else {
                                item.runtimeText()
                            }
                            val favourite = if (!item.isFavourite) "" else "/f/"
                            getDetailsView().setLine2(favourite + " " + "/r/" + item.rating + "/" + "  " + progress)
                            getDetailsView().setLine3(item.plot)
                            // The first backdrop is preferred, falling back to the cover when the
                            // list is empty. The result goes to the activity-scoped MainViewModel
                            // rather than to the details view.
                            viewModel.backdrop.value = item.backdrops.firstOrNull() ?: item.cover
                        }
                        is SeriesInfo -> {
                            getDetailsView().reset()
                            val detailsView = getDetailsView()
                            detailsView.setLine1(item.name)
                            val favourite = if (!item.isFavourite) "" else "/f/"
                            val rating = "/r/" + item.rating + "/"
                            // The season count is the size of the seasons collection, or 0 when it
                            // is null. For example, three seasons gives "3 Seasons".
                            getDetailsView().setLine2(favourite + " " + rating + "    " + (item.seasons?.size ?: 0) + " Seasons")
                            detailsView.setLine3(item.plot)
                            viewModel.backdrop.value = item.backdrops.firstOrNull() ?: item.cover
                        }
                        is Episode -> {
                            getDetailsView().reset()
                            val detailsView = getDetailsView()
                            // For an episode in progress, the percent is position times 100 over
                            // durationSecs times 1000. For example, a position of 600,000 with
                            // durationSecs 2400 gives "/p/25/". A zero duration gives "/p/0/", and
                            // missing info leaves the percent out entirely.
                            val progress = if (item.watchStatus == "watching") {
                                val time = formatTime(item.position)
                                val percent = item.info?.let { info ->
                                    val percentage = if (info.durationSecs > 0) {
                                        item.position * 100 / (info.durationSecs * 1000)
                                    } else {
                                        0L
                                    }
                                    "/p/$percentage/"
                                } ?: ""
                                time + " " + percent + " " + item.durationText()
                            } else {
                                item.durationText()
                            }
                            detailsView.setLine1(item.title)
                            detailsView.setLine2("Season " + item.season + ", Episode " + item.episodeNum + " , " + progress)
                            detailsView.setLine3(item.info?.plot)
                            // An episode without info sets the backdrop to an empty string rather
                            // than null.
                            viewModel.backdrop.value = item.info?.movieImage ?: ""
                        }
                        is TvEpisode -> {
                            getDetailsView().reset()
                            val detailsView = getDetailsView()
                            detailsView.setLine1(item.name)
                            detailsView.setLine2("Season " + item.seasonNumber + ", Episode " + item.episodeNumber)
                            detailsView.setLine3(item.overview)
                            val path = item.imagePath
                            // With no image path the backdrop becomes null. Otherwise the path is
                            // appended to a fixed base, and a slash is inserted when the path
                            // lacks one, so "a.jpg" and "/a.jpg" produce the same URL.
                            val imageUrl = if (path == null) {
                                null
                            } else {
                                val baseUrl = "https://image.tmdb.org/t/p/" + "w780"
                                (if (!path.startsWith("/")) "$baseUrl/" else baseUrl) + path
                            }
                            viewModel.backdrop.value = imageUrl
                        }
                        is Channel -> {
                            // Marks the logo as set so the shared step after the when does not
                            // clear it.
                            hasLogo = true
                            getDetailsView().reset()
                            getDetailsView().setLine1(item.name)
                            val binding = getDetailsView().binding
                            binding.logo.visibility = View.VISIBLE
                            binding.logo.setImageResource(2131230945)
                            // post queues requestLayout to run after the current frame, so the
                            // logo is laid out again once its new image is set.
                            binding.logo.post { binding.logo.requestLayout() }
                        }
                        is AppItem -> {
                            getDetailsView().reset()
                            val detailsView = getDetailsView()
                            detailsView.setLine1(item.name)
                            // App items have no second line, so it is explicitly set to null after
                            // reset.
                            detailsView.setLine2(null)
                            detailsView.setLine3(item.description)
                        }
                    }
                    // Every branch except Channel, and the initial null, clears the logo here.
                    if (!hasLogo) {
                        getDetailsView().setLogo(null)
                    }
                }
            }

        // isFirst is written by openSeriesAction, playMovie and playEpisode from whether this view
        // held focus when leaving. When the view is recreated, focus is requested again only in
        // that case.
        if(detailsViewModel.isFirst) view.requestFocus()
    }

    /**
     * series is passed as the "series" argument to whichever destination is chosen; action selects
     * the destination only in S mode, where the dashboard's navigation opens it (outside it the main
     * screen's panes show the seasons and episodes, as from the series grid).
     */
    fun openSeriesAction(series: Int, action: Int) {
        // findFocus returns null when nothing inside this fragment's view is focused, including
        // when the view itself is gone.
        val itemHasFocus = view?.findFocus() != null
        getDetailsViewModel().isFirst = itemHasFocus
        // In S mode the action picks a nav destination, and the series id goes in the bundle. For
        // example, action 1 opens the seasons screen, and ACTION_PLAYER (2) falls to the else
        // branch and opens the episodes fragment.
        if(viewModel.settings.isSMode) {
            when(action) {
                ACTION_SEASONS -> findNavController().navigate(R.id.action_details_to_seasons, bundleOf(
                    "series" to series
                ))
                ACTION_LIST -> findNavController().navigate(R.id.action_details_to_series_list, bundleOf(
                    "series" to series
                ))
                ACTION_DETAILS -> findNavController().navigate(R.id.series_details_fragment, bundleOf(
                    "series" to series
                ))
                else -> {
                    findNavController().navigate(R.id.episodes_fragment, bundleOf(
                        "series" to series
                    ))
                }
            }
        } else {
           // Outside S mode, a single event carries the same series bundle for both
           // SeriesInfoFragment and EpisodesFragment, with the middle pair left empty.
           viewModel.navigationEvent.value =
                NavigationEvent(
                    Pair(SeriesInfoFragment::class.java, bundleOf("series" to series)),
                    Pair(null, null),
                    Pair(EpisodesFragment::class.java, bundleOf("series" to series)),
                    true
                )
        }
    }

    /**
     * resume defaults to true and the player to usPlayerItem. With the default entry, the external
     * branch uses the movie player configured in settings.
     */
    fun playMovie(
        movie: MovieResult,
        resume: Boolean = true,
        playerItem: PlayerItem = usPlayerItem
    ) {
        val detailsViewModel = getDetailsViewModel()

        // History is recorded before anything is launched, stamped with the current wall-clock
        // time. A missing name or icon is stored as an empty string.
        detailsViewModel.recordHistory(
            History(
                movie.streamId,
                "movie",
                movie.name ?: "",
                movie.streamIcon ?: "",
                System.currentTimeMillis()
            )
        )

        getDetailsViewModel().isFirst = view?.findFocus() != null
        sharedViewModel.setMediaBackStacked(true)

            // In-app playback is used only when the configured movie player package is blank,
            // including whitespace-only, and the requested player has id 1. Any other player, or a
            // configured package, takes the external branch.
            if (viewModel.settings.moviePlayer.packageName.isBlank() && playerItem.id == 1) {

                if (usePlayerFragment(this)) {
                    // With navigation enabled, the controller belongs to the grandparent fragment;
                    // otherwise it belongs to the parent. The controller's current destination
                    // then selects which player action to navigate, because each action starts
                    // from a specific source destination.
                    var navController = requireParentFragment().findNavController()
                    if(viewModel.settings.useNavigation) {
                        navController = requireParentFragment().requireParentFragment().findNavController()
                    }
                    val currentFragment = navController.currentDestination?.id
                    navController.apply {
                        when(currentFragment) {
                            R.id.fragment_movies -> {
                                 navigate(
                                    R.id.action_fragment_movies_to_player,
                                    bundleOf(
                                        "movie" to movie.streamId,
                                        "resume" to resume
                                    )
                                )
                            }
                            R.id.vod_movies_fragment_fragment -> {
                                navigate(
                                    R.id.action_vodFragment_to_player,
                                    bundleOf(
                                        "movie" to movie.streamId,
                                        "resume" to resume
                                    )
                                )
                            }
                            else -> {
                                Toast.makeText(requireContext(), "Current fragment: ${this@DetailsFragment.findNavController().currentDestination?.label}", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                } else {
                    // The xtream player action is likewise taken from the grandparent's controller
                    // when navigation is enabled, and from this fragment's own controller
                    // otherwise.
                    if (viewModel.settings.useNavigation) {
                        requireParentFragment().requireParentFragment().findNavController().navigate(
                            R.id.action_fragment_movies_to_xtreamPlayer,
                            bundleOf(
                                "movie" to movie.streamId,
                                "resume" to resume
                            )
                        )
                    } else {
                        findNavController().navigate(
                            R.id.action_viewMovieFragment_to_xtreamPlayer,
                            bundleOf(
                                "movie" to movie.streamId,
                                "resume" to resume
                            )
                        )
                    }
                }
        } else {

            // The stream URL is built from the user and server stored in settings.
            val videoUrl = movie.getStreamUrl(
                viewModel.settings.user!!,
                viewModel.settings.server!!
            )
            // The default entry launches the configured movie player's package and class, and a
            // chosen entry launches its own. A missing class becomes an empty string and a missing
            // position becomes 0. The last argument is the negation of resume, so Start Over
            // passes true.
            if(playerItem == usPlayerItem) {
                 launchExternalPlayer(
                    playerLauncher,
                    videoUrl,
                    viewModel.settings.moviePlayer.packageName,
                    viewModel.settings.moviePlayer.className ?: "",
                    movie.position ?: 0L,
                    movie.name ?: "",
                    !resume
                )
            } else {
                 launchExternalPlayer(
                    playerLauncher,
                    videoUrl,
                    playerItem.packageName,
                    playerItem.className ?: "",
                    movie.position ?: 0L,
                    movie.name ?: "",
                    !resume
                )
            }
        }
    }

    /**
     * index must be a valid position in episodes. The whole list goes to the in-app player as an
     * array, together with the index.
     */
    fun playEpisode(
        episodes: List<Episode>,
        index: Int,
        resume: Boolean,
        playerItem: PlayerItem = usPlayerItem
    ) {

        val detailsViewModel = getDetailsViewModel()

        // History is keyed by the series id, not the episode id, and stores the episode's title
        // and its info image, or an empty string.
        detailsViewModel.recordHistory(
            History(
                episodes[index].seriesId,
                "series",
                episodes[index].title,
                episodes[index].info?.movieImage ?: "",
                System.currentTimeMillis()
            )
        )

        val hasFocus = view?.findFocus() != null
        getDetailsViewModel().isFirst = hasFocus

        // This check differs from playMovie. Here the series player package must be exactly empty,
        // and the player must equal the default entry itself, not merely have id 1.
        if ((viewModel.settings.seriesPlayer.packageName) == "" && playerItem == usPlayerItem) {

            if (usePlayerFragment(this)) {
                // The destination pairs follow playMovie: the grandparent's controller and the
                // episodes actions when navigation is enabled, this fragment's controller and the
                // view-episode actions otherwise.
                if (viewModel.settings.useNavigation) {
                    requireParentFragment().requireParentFragment().findNavController().navigate(
                        R.id.action_fragment_episodes_to_player,
                        bundleOf(
                            "episodes" to episodes.toTypedArray(),
                            "index" to index,
                            "resume" to resume
                        )
                    )
                } else {
                    findNavController().navigate(
                        R.id.action_viewEpisodeFragment_to_player,
                        bundleOf(
                            "episodes" to episodes.toTypedArray(),
                            "index" to index,
                            "resume" to resume
                        )
                    )
                }

            } else {
                if (viewModel.settings.useNavigation) {
                    requireParentFragment().requireParentFragment().findNavController().navigate(
                        R.id.action_fragment_episodes_to_xtreamPlayer,
                        bundleOf(
                            "episodes" to episodes.toTypedArray(),
                            "index" to index,
                            "resume" to resume
                        )
                    )
                } else {
                    findNavController().navigate(
                        R.id.action_viewEpisodeFragment_to_xtreamPlayer,
                        bundleOf(
                            "episodes" to episodes.toTypedArray(),
                            "index" to index,
                            "resume" to resume
                        )
                    )
                }
            }
        } else {
            // Same handoff as the movie path. The episode's own position and title are passed, and
            // the configured series player is used for the default entry.
            val videoUrl = episodes[index].toStreamUrl(
                viewModel.settings.user!!,
                viewModel.settings.server!!
            )
            if(playerItem == usPlayerItem) {
                 launchExternalPlayer(
                    playerLauncher,
                    videoUrl,
                    viewModel.settings.seriesPlayer.packageName,
                    viewModel.settings.seriesPlayer.className ?: "",
                    episodes[index].position,
                    episodes[index].title,
                    !resume
                )
            } else {
                 launchExternalPlayer(
                    playerLauncher,
                    videoUrl,
                    playerItem.packageName,
                    playerItem.className ?: "",
                    episodes[index].position,
                    episodes[index].title,
                    !resume
                )
            }
        }
    }


    /**
     * Option ids shared with the dialog: 1 resumes, 2 plays from the start, 14 fetches a trailer;
     * the others (favourites, players, sort orders, report, search) go to the menu's handler.
     */
    fun showMovieMenu(
        movie: MovieResult,
        sort: Boolean = true,
        search: Boolean = true,
        onDismiss: (() -> Unit)? = null,
    ) {
        val optionsDialog = OptionsDialog()
        optionsDialog.titleText = movie.name ?: ""
        // Every click dismisses the dialog after dispatch. Ids other than 1, 2 and 14 are handed
        // to DialogOrMenuAction, which is constructed with this fragment, the movie, the dialog,
        // onDismiss and 1.
        optionsDialog.onItemClickListener = { option ->
            when (option.id) {
                1 -> playMovie(movie, true)
                2 -> playMovie(movie, false)
                // The lookup runs in the fragment's lifecycleScope, so it continues after the
                // dialog is dismissed. progress is reset to 0 whether or not a trailer is found,
                // and the trailer dialog is given a callback that refocuses the details view.
                14 -> lifecycleScope.launch {
                    val trailer = getDetailsViewModel().getTrailer(movie.streamId)
                    if (trailer != null) {
                        val trailerDialog = TrailerDialog(trailer) { getDetailsView().requestFocus() }
                        trailerDialog.show(childFragmentManager, null)
                    }
                    sharedViewModel.progress.value = 0f
                }
                else -> DialogOrMenuAction(this, movie, optionsDialog, onDismiss, 1)(option)
            }
            optionsDialog.dismiss()
        }

        val menuItems = ArrayList<MenuItem>()

        menuItems.add(
            MenuItem(
                14,
                "Watch Trailer"
            )
        )

        // A movie being watched gets both Continue (1) and Start Over (2). Otherwise the single
        // Play entry also uses id 2, so it starts from the beginning with resume false.
        if(movie.watchStatus == "watching") {
            menuItems.add(
                MenuItem(
                    1,
                    "Continue Watching"
                )
            )
            menuItems.add(
                MenuItem(
                    2,
                    "Start Over"
                )
            )
        } else {
            menuItems.add(
                MenuItem(
                    2,
                    "Play"
                )
            )
        }

        if(search) {
            menuItems.add(
                MenuItem(
                    15,
                    "Search"
                )
            )
        }

        // Player ids are offset by 100, so player id 3 becomes option 103 and stays clear of the
        // fixed ids used elsewhere in this menu.
        menuItems.add(
            MenuItem(
                5,
                "Open With",
                subMenu = getDetailsViewModel().players.mapIndexed { _, playerItem ->
                    MenuItem(
                        playerItem.id + 100,
                        playerItem.name,
                    )
                }
            )
        )

        // The favourite entry toggles: id 4 when the movie is already a favourite, id 3 when it is
        // not.
        if(movie.isFavourite) {
            menuItems.add(MenuItem(4, "Remove Favourite"))
        } else {
            menuItems.add(MenuItem(3, "Add to Favourites"))
        }

        // Sort entries use ids 9 to 12, each built with -1 as its third argument.
        if(sort) {
            menuItems.add(
                MenuItem(
                    8, "Sort Order", subMenu = listOf(
                        SortItem(9, "Default", -1),
                        SortItem(10, "A To Z", -1),
                        SortItem(11, "Z To A", -1),
                        SortItem(12, "Date Added", -1),
                    )
                )
            )
        }

        menuItems.add(
            MenuItem(
                13,
                "Report"
            )
        )

        // Items appear in insertion order: trailer, play entries, search, Open With, favourite,
        // sort and Report.
        optionsDialog.setMenuItems(menuItems)
        optionsDialog.show(childFragmentManager, null)
    }

    /**
     * The series menu handles id 1, which opens the seasons screen for seriesIndex, the favourite
     * ids 2 and 3 (the movie menu's are 3 and 4), 14, the series' trailer, and the sort range 9 to 12.
     */
    fun showSeriesMenu(
        series: SeriesResult,
        sort: Boolean = true,
        search: Boolean = true,
        seriesIndex: Int,
        onDismiss: (() -> Unit)? = null,
    ) {
        val optionsDialog = OptionsDialog()
        optionsDialog.titleText = series.name
        // As in the movie menu, every click ends with dismiss. The sort ids only invoke onDismiss,
        // which may be null.
        optionsDialog.onItemClickListener = { option ->
            when (option.id) {
                1 -> {
                    openSeriesAction(seriesIndex, ACTION_SEASONS)
                }
                // The abstract property is used directly here; it is the same object that
                // getDetailsViewModel returns.
                2 -> detailsViewModel.addFavorite(series.seriesId, "series")
                3 -> detailsViewModel.removeFavorite(series.seriesId, "series")
                // Only a non-null, non-blank trailer id opens the dialog. Unlike the movie menu,
                // there is no lookup and no progress reset.
                14 -> series.youtubeTrailer?.takeIf { it.isNotBlank() }
                    ?.let { TrailerDialog(it) { getDetailsView().requestFocus() }.show(childFragmentManager, null) }
                in 9..12 -> onDismiss?.invoke()
            }
            optionsDialog.dismiss()
        }

        val menuItems = ArrayList<MenuItem>()

        // Search comes first in this menu, before the trailer entry, unlike the movie menu.
        if(search)
            menuItems.add(MenuItem(15, "Search"))

        menuItems.add(
            MenuItem(14, "Watch Trailer")
        )

        // Id 1 here opens seasons through openSeriesAction, which also stores the focus state in
        // isFirst.
        menuItems.add(MenuItem(1, "Seasons & Episodes"))

        if(!series.isFavourite) {
            menuItems.add(MenuItem(2, "Add to Favourites"))
        } else {
            menuItems.add(MenuItem(3, "Remove Favourite"))
        }

        if(sort) {
            menuItems.add(
                MenuItem(
                    8, "Sort Order", subMenu = listOf(
                        SortItem(9, "Default", -1),
                        SortItem(10, "A To Z", -1),
                        SortItem(11, "Z To A", -1),
                        SortItem(12, "Date Added", -1),
                    )
                )
            )
        }

        menuItems.add(
            MenuItem(
                13,
                "Report"
            )
        )

        // The dialog is shown in childFragmentManager, so it belongs to this fragment rather than
        // to the activity.
        optionsDialog.setMenuItems(menuItems)
        optionsDialog.show(childFragmentManager, null)
    }
}
