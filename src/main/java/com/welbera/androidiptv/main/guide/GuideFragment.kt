/*
 * Shows a programme-guide grid of paged channels and their programmes for one selected category,
 * with a category list beside it in the tablet layout. Data flows from
 * guideViewModel.selectedIndex through the view model's paged channels, is swapped for search
 * results whenever channelsFlow is non-empty, gets its programmes attached, and ends in
 * epgViewer.submitData. Category changes from the main screen's menu, the category column, or the
 * phone's fragment arguments all go through updateCategory, which clears the grid and the search
 * results before setting the new index. Grid clicks either open the player in lifecycleScope or
 * build an options dialog whose choices MenuActionHandler handles. The isUpdating flag and
 * selectedCategory are the shared state: one marks search results on screen, the other skips
 * reloads for the same category.
 */
package com.welbera.androidiptv.main.guide

import app.menu.CategoryAdapter
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.main.CallbackDispatcher
import com.welbera.androidiptv.R
import com.welbera.androidiptv.views.FocusConstraintLayout
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Program
import com.welbera.epg.EPGViewer
import com.welbera.recording.db.Recording
import databinding.FragmentGuideBinding
import dialogs.OptionsDialog
import app.dialog.SearchItemDialog
import extensions.usPlayerItem as defaultPlayer
import app.state2.isAiring
import app.coroutines.isTablet
import app.coroutines.showHiddenCategories
import guide.CategoryAnimationEnd
import guide.CategoryAnimationStart
import guide.EpgLoadCallback
import app.guide.GuideUpdateTask as FocusRequester
import app.guide.GuideFragmentBase
import app.guide.GuideInputHandler
import app.guide.GuideKeyListener
import app.guide.GuideViewModel
import app.guide.channelMenuCoroutine
import app.guide.openPlayer
import app.dispatch.ViewModelSupplier
import app.mainscreen.MainViewModel
import kotlin.reflect.KProperty
import app.settings.ContextMenu
import guide.MenuActionHandler
import input.CategoryKeyInterceptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loaders.PagingCallback
import app.settings.FontSize as ContextMenuDialog
import menu.MenuOption
import app.preview.LivePlayerViewModel
import app.coroutines.AppSettings
import app.main2.PlayerMode
import app.main2.SharedViewModel
import utils.EpgAdapter
import utils.animateConstraint
import utils.applyScreenSettings
import app.coroutines.applyTopConstraint
import app.coroutines.collectFlowIn
import app.coroutines.configureRowAlignment
import utils.launchCollect
import app.coroutines.setViewWidth
import by.kirich1409.viewbindingdelegate.viewBinding

/**
 * Receives the grid's click and selection callbacks and passes itself to the helper classes (key
 * listener, input handlers, menu handler, load callbacks), which reach back through the public
 * accessors declared below.
 */
class GuideFragment : GuideFragmentBase(), EPGViewer.EPGClickListener {

    /**
     * Set to true when search results replace the grid or the search dialog opens;
     * isSearchResultShown reads and writes it.
     */
    private var isUpdating = false

    private var isLoading = false

    private var epgAdapter: EpgAdapter? = null

    /**
     * Attached to channelList only in the tablet layout and filled from guideViewModel.categories.
     */
    private val categoryAdapter by lazy { CategoryAdapter() }

    /**
     * The binding is read from the fragment's view, so it is usable only while the view exists,
     * from onViewCreated on.
     */
    private val bindingDelegate = viewBinding<GuideFragment, FragmentGuideBinding>(FragmentGuideBinding::bind)
    val binding: FragmentGuideBinding by bindingDelegate

    /**
     * guideViewModel belongs to this fragment, while filterViewModel is the activity's instance
     * and is shared with other screens of the same activity.
     */
    val guideViewModel: GuideViewModel by viewModels()
    val filterViewModel: SharedViewModel by activityViewModels()

    private var lastSelectedIndex = -1

    /** The app's settings, set by the injector as for the other fragments. */
    lateinit var settings: AppSettings

    /**
     * Shared with the activity.
     */
    private val epgViewModelLazy by lazy {
        // Because ownerProducer returns the activity, this is the activity's instance; the
        // surrounding lazy resolves it on first use, which must come after attach because
        // requireActivity throws before that.
        val viewModel: LivePlayerViewModel by viewModels(ownerProducer = { requireActivity() })
        viewModel
    }

    private val epgViewModel: LivePlayerViewModel
        get() = epgViewModelLazy

    /**
     * -1 until a category is chosen; compared against incoming values so choosing the same
     * category again does not reload the grid.
     */
    private var selectedCategory = -1

    /**
     * Results of any other type are ignored; for a channel, the current row is saved in
     * selectedPosition first so scrollToChannel can return to it later.
     */
    fun onSearchResultSelected(result: Any) {
        if (result is ChannelResult) {
            guideViewModel.selectedPosition.value = binding.epgViewer.selectedChannelIndex
            isUpdating = true
            // A non-empty channelsFlow makes the combine in onViewCreated emit
            // PagingData.from(results) in place of the category's paged channels.
            guideViewModel.channelsFlow.value = listOf(result)
            binding.epgViewer.requestFocus()
        }
    }

    /**
     * The recording entries depend on both arguments: with no recording, scheduling is offered; a
     * "scheduled" recording gives Cancel, a "completed" one gives Watch, and any other status adds
     * neither.
     */
    private fun showContextMenu(result: ChannelResult, program: Program?, recording: Recording?) {
        val dialog = OptionsDialog()
        dialog.title = result.name ?: ""
        dialog.onItemSelected = MenuActionHandler(this, result, program, recording, dialog)
        val options = buildList {
            add(MenuOption(12, "Search"))
            add(MenuOption(8, "Go to fullscreen"))
            // Player ids are offset by 100 under "Open With"
            val players = buildList {
                guideViewModel.players.forEachIndexed { _, item ->
                    add(MenuOption(item.id + 100, item.name))
                }
            }
            add(MenuOption(100, "Open With", players))
            // Catch-up is offered only when tvArchive is exactly 1.
            if (result.tvArchive == 1) {
                add(MenuOption(11, "Catchup"))
            }
            add(
                if (!result.isFavorite) MenuOption(2, "Add to Favourites")
                else MenuOption(3, "Remove Favourite")
            )
            if (program != null) {
                if (recording == null) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Example: a programme from 10:00 to 11:00 viewed at 09:30 is in the future,
                    // so Schedule Recording is added; a programme whose stop is not after its
                    // start never gets it.
                    if ((program.isAiring() || program.startTimestamp > currentTimeMillis) && program.stopTimestamp > program.startTimestamp) {
                        add(MenuOption(4, "Schedule Recording"))
                    }
                } else if (recording.status == "scheduled") {
                    add(MenuOption(5, "Cancel Recording"))
                } else if (recording.status == "completed") {
                    add(MenuOption(6, "Watch Program"))
                }
            }
            add(MenuOption(9, "Set Reminder"))
            add(MenuOption(10, "Report"))
        }
        dialog.setMenuItems(options)
        dialog.show(childFragmentManager, null)
    }

    /**
     * openPlayer runs in the fragment's lifecycleScope, so it is cancelled with the fragment; with
     * no extra arguments it plays live, without seeking, in the default player.
     */
    private fun playChannelCoroutine(
        channel: Channel,
        program: Program? = null,
        seek: Boolean = false,
        item: PlayerItem = defaultPlayer
    ) {
        lifecycleScope.launch {
            openPlayer(channel, item, program, seek)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding here is local; the delegated binding property is used only after the view
        // exists.
        val binding = FragmentGuideBinding.bind(inflater.inflate(R.layout.fragment_guide, container, false))
        binding.epgViewer.mainBackground = R.drawable.vignette_vertical_overlay
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // An empty result (a cancelled request) counts as denied, as does any single denied
            // permission; other request codes are ignored.
            100 -> {
                if (grantResults.isEmpty() || grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
                    Toast.makeText(
                        requireContext(),
                        "You can not use this feature without these permissions",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding

        mainViewModel.previewItem.value = null
        filterViewModel.setGuideMode(true)
        applyScreenSettings(requireActivity())

        val isTablet = isTablet()
        // The guide's own category column shows in the side-menu (S-mode) layout of a tablet or TV;
        // otherwise the main screen's menu column has become the categories' column.
        val categoryColumn = isTablet && setting.isSMode
        // Show the category list only with the tablet layout
        if (isTablet) {
            // In the tablet layout the category column is shown only with the S-mode layout.
            binding.channelList.visibility = if (categoryColumn) View.VISIBLE else View.GONE
            (binding.contentLayout as? FocusConstraintLayout)?.onFocusSearchFailed = { GuideInputHandler(this, 0)(it) }
            binding.epgViewer.setOnFocusChangeListener { _, hasFocus -> GuideInputHandler(this, 1)(hasFocus) }
        } else {
            binding.infoLayout.visibility = View.GONE
            binding.channelList.visibility = View.GONE
        }

        // Catchup indicator drawable
        binding.epgViewer.catchupIndicator = R.drawable.catchup_lan

        // A guide command of 0 opens the search dialog
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                filterViewModel.searchTaps.collect { command ->
                    if (command == 0) {
                        // Marked before the dialog opens, since choosing a result replaces the
                        // grid's channels.
                        isUpdating = true
                        SearchItemDialog("Search Channel/Program", "live", ::onSearchResultSelected)
                            .show(childFragmentManager, "SearchItemDialog")
                    }
                }
            }
        }

        if (isTablet()) {
            // The collector switches to Main before animating, because animateConstraint changes
            // the layout's constraints.
            filterViewModel.categoriesVisible.collectFlowIn(lifecycleScope, viewLifecycleOwner) { visible ->
                withContext(Dispatchers.Main) {
                    animateConstraint(
                        binding.contentLayout as ConstraintLayout,
                        R.id.guide_rows,
                        visible,
                        false,
                        if (visible) 0.25f else 0.0f,
                        CategoryAnimationStart(binding, this@GuideFragment),
                        CategoryAnimationEnd(visible, binding)
                    )
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                mainViewModel.menuChannel.collect { value ->
                    if (value is Int) {
                        val current = selectedCategory
                        // The grid reloads only when the value changes, so repeated emissions of
                        // the same category leave the grid and its scroll position alone.
                        if (current == -1 || current != value) {
                            selectedCategory = value
                            updateCategory(value)
                        }
                        // On a phone a picked category's guide takes the category column's room (beside
                        // it the programmes had a sliver); Back gives it back (DispatchingCallback kind 4).
                        // -1 is the column's first entry (Search), which its list selects by itself.
                        if (!isTablet() && value != -1) (parentFragment as? app.main2.MainFragment)?.binding3?.menuList?.visibility = View.GONE
                    }
                }
            }
        }

        // Relies on the enum's declaration order: the first constant pages back, the second pages
        // forward, and any other ordinal is ignored.
        epgViewModel.navigation.collectFlowIn(lifecycleScope, viewLifecycleOwner) { direction ->
            when (direction.ordinal) {
                0 -> binding.epgViewer.pageBackward(false)
                1 -> binding.epgViewer.pageForward(false)
            }
        }
        // As wide as the screen in the side-menu layout; beside the main screen's menu, as its pane.
        setViewWidth(binding.epgViewer, requireActivity(), categoryColumn)

        // The category list is configured only in the tablet layout; on a phone it stays hidden.
        if (isTablet()) {
            binding.channelList.adapter = categoryAdapter
            binding.channelList.setNumColumns(1)
            binding.channelList.configureRowAlignment(40f, 2)
            binding.channelList.setFocusOutAllowed(false, false)
            binding.channelList.setFocusOutSideAllowed(true, true)
            binding.channelList.setOnKeyInterceptListener(CategoryKeyInterceptor(this, binding.channelList))

            binding.channelList.setOnChildSelectedListener(
                CallbackDispatcher(4, this)
            )

            binding.channelList.onFocusInsideViewChanged = { GuideInputHandler(this, 1)(it) }
        }

        // Top constraint depends on the layout type
        (binding.contentLayout as ConstraintLayout).applyTopConstraint(isTablet())

        // Apply the saved text size
        val guideTextSize = guideViewModel.settings.store.get("guide_text_size").get<String>()
        // A missing setting falls back to "Normal"; any stored name must match a constant exactly,
        // because valueOf throws IllegalArgumentException otherwise.
        val guideTextSizePx = ContextMenuDialog.valueOf(guideTextSize ?: "Normal").size

        // Converts sp to pixels and truncates; for example, a size of 14 at a density scale of 2.0
        // gives 28 px.
        binding.epgViewer.eventLayoutTextSize = (
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                guideTextSizePx.toFloat(),
                requireContext().resources.displayMetrics
            ).toInt()
        )
        // The timeline's times in the format the settings chose ("time_format").
        binding.epgViewer.setTimeFormat(mainViewModel.timeFormat.pattern)
        binding.epgViewer.setEPGClickListener(this)

        binding.epgViewer.setOnKeyListener(GuideKeyListener(binding, this))

        // Paged channels of the selected category, replaced by search results when there are any
        val viewModel = guideViewModel
        // flatMapLatest drops the previous category's paging when the index changes; cachedIn
        // comes before combine, so the category's pages survive search results being shown and
        // cleared; stateIn with an empty initial value keeps the grid blank until data arrives.
        viewModel.selectedIndex
            .flatMapLatest { category -> viewModel.channels(category) }
            .cachedIn(viewLifecycleOwner.lifecycleScope)
            .combine(viewModel.channelsFlow) { paging, results ->
                if (results.isEmpty()) paging else PagingData.from(results)
            }
            .mapLatest { data -> viewModel.withPrograms(data) }
            .stateIn(viewLifecycleOwner.lifecycleScope, SharingStarted.Eagerly, PagingData.empty())
            .collectFlowIn(lifecycleScope, viewLifecycleOwner) { data ->
                binding.epgViewer.submitData(data, EpgLoadCallback(binding, this@GuideFragment))
            }

        // Tablet categories reach this adapter from the repository load below, through
        // model.categories.
        guideViewModel.categories.collectFlowIn(lifecycleScope, viewLifecycleOwner) { categories ->
            categoryAdapter.submitList(categories)
        }

        // drop(1) skips the value already current at subscription, so only later mode changes act;
        // returning to PREVIEW reselects the current channel with no event and a reset scroll, and
        // the grid takes focus only while the guide is active.
        epgViewModel.playerMode.drop(1).collectFlowIn(lifecycleScope, viewLifecycleOwner) { mode ->
            withContext(Dispatchers.Main) {
                if (mode == PlayerMode.PREVIEW) {
                    val epgViewer = binding.epgViewer
                    epgViewer.selectedChannelIndex = epgViewModel.current.index
                    epgViewer.selectedEventIndex = -1
                    epgViewer.selectEvent(-1)
                    epgViewer.resetScroll()
                    epgViewer.refresh()
                    if (filterViewModel.guideActive) {
                        epgViewer.requestFocus()
                    }
                }
            }
        }

        if (isTablet()) {
            val model = guideViewModel
            // Loaded on IO, passing the negation of the show-hidden setting; results land in
            // model.categories, which the adapter above collects.
            model.categoriesRepository.getCategories(!model.settings.showHiddenCategories())
                .flowOn(Dispatchers.IO)
                .launchCollect(viewLifecycleOwner.lifecycleScope) { categories ->
                    model.categories.value = categories
                }
            filterViewModel.setCategoryMode(categoryColumn)
        } else {
            arguments?.let {
                // Bundle.getInt returns 0 when "category" is absent, so a bundle without that key
                // loads category 0; with no arguments, no category is loaded here.
                updateCategory(it.getInt("category"))
            }
            filterViewModel.setCategoryMode(false)
        }

    }


    /**
     * A null channel is ignored; the recording lookup runs in a coroutine so the menu can show the
     * matching recording entries.
     */
    override fun onEventClick(channelResult: ChannelResult?, program: Program?) {
        channelResult ?: return
        lifecycleScope.launch {
            val recording = guideViewModel.findRecording(channelResult, program)
            showContextMenu(channelResult, program, recording)
        }
    }

    /**
     * Playback starts only in STARTED or later, so callbacks that arrive while the fragment is
     * stopped do nothing.
     */
    override fun onChannelClick(channelResult: ChannelResult?) {
        channelResult ?: return

        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            playChannelCoroutine(channelResult)
        }
    }

    /**
     * Selecting a channel row plays it just as clicking does, under the same lifecycle check.
     */
    override fun onChannelSelected(channelResult: ChannelResult?) {
        channelResult ?: return

        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            playChannelCoroutine(channelResult)
        }
    }

    /**
     * Unlike the other callbacks, a null channel is passed on; the task runs on the UI thread.
     */
    override fun onEventSelected(channelResult: ChannelResult?, program: Program?) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            activity?.runOnUiThread(FocusRequester(this, channelResult, program, 0))
        }
    }

    /**
     * The grid is emptied at once, channelsFlow is cleared so the combine goes back to paged data,
     * and then the new index triggers loading that category's channels.
     */
    fun updateCategory(index: Int) {
        val binding = binding
        lifecycleScope.launch {
            isLoading = false
            binding.epgViewer.submitData(PagingData.empty(), PagingCallback(8))
        }
        val viewModel = guideViewModel
        viewModel.channelsFlow.value = emptyList()
        viewModel.selectedIndex.value = index
    }

    /** The main screen's view model: the S-mode main screen's in S mode, else the activity's. */
    val mainViewModel: MainViewModel by lazy { ViewModelSupplier(4, this)() as MainViewModel }

    val setting: AppSettings
        get() = settings

    val viewModel: GuideViewModel
        get() = guideViewModel

    val playerViewModel: LivePlayerViewModel
        get() = epgViewModel

    /** Columns moved right (+) or left (-) of the programme the grid opened on. */
    var focusColumn = 0

    /** Search results fill the grid in place of the category's channels. */
    var isSearchResultShown: Boolean
        get() = isUpdating
        set(value) {
            isUpdating = value
        }

    /** The side menu's state, shared with the activity. */
    val menuViewModel: SharedViewModel
        get() = filterViewModel

    @JvmField var channelListFocused = false

    /** Whether picking a category on a phone with a sidebar opens the sidebar. */
    var sidebarAutoOpen = false

    /**
     * These return the same instances as the properties of the same names.
     */
    fun guideViewModel() = guideViewModel

    fun guideBinding() = binding

    fun mainViewModel() = mainViewModel

    fun playerViewModel() = epgViewModel

    /** Shows the guide's rows for a category picked in the category column. */
    fun selectCategory(categoryId: Int) {
        // Uses the same check as the menuChannel collector, so a category that is already shown is
        // not reloaded.
        if (selectedCategory != categoryId) {
            selectedCategory = categoryId
            updateCategory(categoryId)
        }
    }

    /** Back from search results: the channel row at [position] is selected again. */
    fun scrollToChannel(position: Int) {
        // Clearing the search results brings the category's paged channels back before the saved
        // row is selected again with no event and a reset scroll.
        guideViewModel.channelsFlow.value = emptyList()
        val epgViewer = binding.epgViewer
        epgViewer.selectedChannelIndex = position
        epgViewer.selectEvent(-1)
        epgViewer.resetScroll()
        epgViewer.refresh()
    }

    fun playChannel(channel: ChannelResult, playerItem: PlayerItem = defaultPlayer) {
        playChannelCoroutine(channel, item = playerItem)
    }

    fun showEventMenu(channel: ChannelResult, program: Program?, recording: Recording?) {
        showContextMenu(channel, program, recording)
    }

    /** The catch-up days of the channel, then its programmes of the picked day. */
    fun launchLoad(channel: ChannelResult, program: Program?) {
        lifecycleScope.launch { channelMenuCoroutine(channel, program) }
    }

    /** Once the catch-up dialog closes, the grid takes the keys again. */
    fun handleCatchup(channel: ChannelResult, program: Program?): (ContextMenu) -> Unit = {
        binding.epgViewer.requestFocus()
    }

    /** Reports the channel's stream with the user's description. */
    fun reportChannel(channel: ChannelResult, description: String) {
        // A channel with no name is reported with an empty string; the toast shows right after the
        // call returns.
        guideViewModel.reportChannel(channel.streamId, channel.name ?: "", description)
        Toast.makeText(requireContext(), "Reported successfully", Toast.LENGTH_SHORT).show()
    }

    companion object {
        @JvmField
        val delegatedProperties: Array<KProperty<Any>> = arrayOf()

        /** Plays [channel] from the guide; bit 8 of [mask] takes the default player for [item]. */
        @JvmStatic
        fun openProgram(fragment: GuideFragment, channel: ChannelResult, program: Program?, seek: Boolean, item: PlayerItem?, mask: Int) {
            // Example: with mask 8, 8 and 8 is 8, which is non-zero, so the default player is
            // used; with mask 4 and a non-null item, that item is used; a null item always gives
            // the default player.
            fragment.playChannelCoroutine(channel, program, seek, if (mask and 8 != 0 || item == null) defaultPlayer else item)
        }
    }
}
