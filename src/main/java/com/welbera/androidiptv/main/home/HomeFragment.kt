package com.welbera.androidiptv.main.home

import app.coroutines.AppSettings
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.FragmentBase
import app.coroutines.isTablet
import app.coroutines.openInExternalPlayer
import app.coroutines.stateInLifecycle
import app.home.RowsAdapter
import app.home.HomeAdapter
import androidx.paging.PagingData
import app.main2.MainFragmentSMode
import app.main2.PlayerMode
import app.settings.Row
import app.update.BaseViewModel
import com.welbera.androidiptv.R
import com.welbera.androidiptv.main.MainFragmentMobileSMode
import com.welbera.dataprovider.models.Channel
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.launch
import app.callbacks3.PlayerActionHandler
import app.callbacks2.SettingsMenuCallback
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.AppTheme
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SeriesResult
import theme.preview.ThemePreviewDialog
import ui.sports.ActionHandler

class HomeFragment : FragmentBase() {

    /** Set by the fragment injector. */
    lateinit var preferences: AppSettings

    val channelAdapter by lazy {
        RowsAdapter()
    }

    override val viewModel: HomeViewModel by viewModels()

    private val onItemFocused: (Any) -> Unit = { item -> viewModel.onItemFocused(item) }

    private val onItemClicked: (Any) -> Unit = { item -> viewModel.onItemClicked(item) }

    /** The items of the rows the row list holds (each row's own items are in its items adapter). */
    private val noItems = PagingData.empty<Any>()

    /** The items last given to each row's items adapter, by row id, for the current view. */
    private val submittedItems = HashMap<Any?, Any?>()

    override fun baseViewModel(): BaseViewModel = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        submittedItems.clear()

        channelAdapter.focusListener = onItemFocused
        channelAdapter.clickListener = ActionHandler(1, this)

        rowsView.adapter = channelAdapter

        // Sidebar and content changes apply only to a logged-in session; the parent two levels up
        // differs between tablet and phone layouts.
        if (sessionViewModel().session.isLoggedIn()) {
            sessionViewModel().setContentVisible(false)
            if (isTablet()) {
                (parentFragment?.parentFragment as? MainFragmentSMode)?.hideSidebar()
            } else {
                (parentFragment?.parentFragment as? MainFragmentMobileSMode)?.toggleSidebar(true)
            }
        }

        // Each section emits its row separately; collect them into one list with a single row per id
        viewModel.sectionState
            .flatMapLatest { states ->
                channelFlow {
                    // One child coroutine per section, so every section's row stream is collected
                    // concurrently and a slow section does not hold back the others.
                    states.forEach { state ->
                        launch {
                            state.items.collect { row ->
                                send(
                                    Row(
                                        id = state.section.id,
                                        title = state.section.title,
                                        height = state.height,
                                        items = row
                                    )
                                )
                            }
                        }
                    }
                }
            }
            .runningFold(emptyList<Row>()) { acc, row ->
                acc.filter { it.id != row.id } + row
            }
            // Rows arrive as their sections load; they are shown in the sections' order, each with its
            // section's newest items (a paged section's next generation, after a sync).
            .map { list -> list.associateBy { it.id }.values.sortedBy { row -> viewModel.sectionState.value.indexOfFirst { it.section.id == row.id } } }
            .stateInLifecycle(lifecycleScope, viewLifecycleOwner) { rows ->
                val mapped = rows.map { row ->
                    val rowHeightDp =
                        if (row.height == -1)
                            // A height of -1 selects the taller row dimension; any other value
                            // selects the item height, so the section's own number is never used
                            // as pixels.
                            R.dimen.home_row_height
                        else
                            R.dimen.home_row_item_height
                    // Rows are rebuilt with the resolved pixel height, so the adapter receives
                    // pixels rather than the section's height code.
                    Row(
                        id = row.id,
                        title = row.title,
                        height = resources.getDimensionPixelOffset(rowHeightDp),
                        // The items go to the row's items adapter below, so a row whose items change
                        // stays the same row (rebuilt, it took the focus out of it).
                        items = noItems
                    )
                }
                // Focus is requested in the commit callback, after the diff has been applied, so
                // there are rows to receive it; an empty list leaves focus where it is.
                channelAdapter.submitList(mapped) {
                    // A list that lands after the view is gone has no rows to fill.
                    val owner = viewLifecycleOwnerLiveData.value ?: return@submitList
                    if (rows.isNotEmpty()) rowsView.requestFocus()
                    // Each row's items go to the row's own items adapter (made here for a row not yet bound).
                    @Suppress("UNCHECKED_CAST")
                    rows.forEach {
                        if (submittedItems.put(it.id, it.items) !== it.items)
                            (channelAdapter.getSubAdapter(it.id) as HomeAdapter).submitData(owner.lifecycle, it.items as PagingData<Any>)
                    }
                }
            }

        viewModel.movieResults.observe(viewLifecycleOwner) { movie ->
            sessionViewModel().navigate(MovieFragmentSMode(movie))
        }

        viewModel.seriesResults.observe(viewLifecycleOwner) { series ->
            sessionViewModel().navigate(SeriesFragmentSMode(series))
        }

        viewModel.channelResults.observe(viewLifecycleOwner) { channel ->
            onChannelSelected(channel)
        }

        viewModel.appItems.observe(viewLifecycleOwner) { item ->
            sessionViewModel().navigate(AppFragmentSMode(item))
        }

    }

    fun onChannelSelected(channel: Channel) {
        // Only the stream id is compared, so a different Channel object for the same stream still
        // counts as the playing channel.
        if (viewModel.currentChannel?.streamId == channel.streamId) {
            // Selecting the playing channel again goes fullscreen, or hands off to an external player when a user agent is set
            val user_agent = sessionViewModel().session.playerSettings().userAgent()
            // An empty user agent keeps playback in the built-in player.
            if (user_agent == "") {
                playerController().setMode(PlayerMode.FULLSCREEN)
            } else {
                viewModel.currentChannel?.let { currentChannel ->
                    // Build the stream URL
                    val streamUrl = currentChannel.buildStreamUrl(
                        user = sessionViewModel().session.getUser()!!,
                        server = sessionViewModel().session.getServer()!!,
                        format = "ts"
                    )

                    // When no stream URL can be built, nothing is launched and playback stays as
                    // it is.
                    streamUrl?.let { url ->
                        // Launch external player
                        requireContext().openInExternalPlayer(
                            videoUrl = url,
                            userAgent = sessionViewModel().session.playerSettings().userAgent()
                        )
                    }
                }
            }
        } else {
            // Playback starts before currentChannel is recorded; the next selection of this
            // channel then takes the fullscreen or external path.
            playerController().playChannel(channel)
            viewModel.currentChannel = channel
        }
    }

    /** The screen's view model as the row-click handler (ActionHandler kind 1) reaches it. */
    val homeViewModel: HomeViewModel get() = viewModel

    /** The launcher external players report back to; the details base's. */
    val resultLauncher get() = playerLauncher

    fun openMovie(movie: MovieResult, sort: Boolean, search: Boolean, onDismiss: (() -> Unit)?) =
        sessionViewModel().navigate(MovieFragmentSMode(movie))

    fun openSeries(series: SeriesResult, sort: Boolean, search: Boolean, launcher: Any?, onDismiss: (() -> Unit)?) =
        sessionViewModel().navigate(SeriesFragmentSMode(series))

    fun openChannel(channel: ChannelResult) = onChannelSelected(channel)

    fun openApp(app: AppItem) = sessionViewModel().navigate(AppFragmentSMode(app))

    /** A theme from the panel opens its preview; Apply there writes it and restarts (SettingsMenuCallback kind 2). */
    fun applyTheme(theme: AppTheme) {
        val dialog = ThemePreviewDialog(theme)
        dialog.presenter = PlayerActionHandler(2)
        dialog.callback = SettingsMenuCallback(this, 2, dialog)
        dialog.show(childFragmentManager, null)
    }

    companion object {
        /** The row selected first, as the adapter factory reads it. */
        const val DEFAULT_INDEX = 0
    }
}
