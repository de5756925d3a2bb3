/*
 * Builds and drives a main screen made of a menu list, a dashboard NavHost and a preview player
 * area, all rearranged in place inside one ConstraintLayout. onViewCreated registers observers on
 * the fragment's MainViewModel, the activity-scoped SharedViewModel, LivePlayerViewModel and
 * AppViewModel, then loads menus, categories and channels and decides whether to resume the last
 * played channel. Visibility states pick between animated drawer changes and full-screen content,
 * while showSidebar, hideSidebar, collapseLayout, expandContentLayout, showPreview and
 * restoreMainLayout rewrite the same layout through ConstraintSets. Menu picks become navigation
 * on the dashboard's NavController, and a lifecycle callback on the dashboard's child fragment
 * manager decides where focus lands afterwards.
 */
package app.main2

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalRecyclerView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import coil.load
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.FragmentMainSmodeBinding
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import app.splash.SettingsViewModel
import com.welbera.dataprovider.models.Channel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import base.BaseFragment
import app.coroutines.stateInLifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import app.coroutines.isTablet
import app.coroutines.configureRowAlignment
import app.coroutines.animateConstraintChange
import app.coroutines.isDescendantOf
import app.coroutines.getScreenSize
import utils.BackdropTransformation
import app.state2.log
import app.state2.formatDate
import app.dialog.AlertDialog
import app.main.AppViewModel
import app.preview.LivePlayerViewModel
import navigation.NavigationEvent
import dashboard.MainFragment2
import directions.CatchupDirections
import directions.ChannelsDirections
import directions.MoviesDirections
import directions.SeriesDirections
import app.mainscreen.MainViewModel
import app.coroutines.isPlaybackHistoryEnabled
import app.coroutines.isPreview
import app.coroutines.isSingleProfile
import app.coroutines.playerSettings
import app.dialog.setFragmentManager
import app.dialog.setMessage
import app.dialog.setNegativeButton
import app.dialog.setNeutralButton
import app.dialog.setPositiveButton
import app.dialog.setTitle

/**
 * Hosts the single-profile main screen: a sidebar menu list, a dashboard NavHost and a live
 * preview player, whose layout is switched between sidebar-visible, collapsed and full-screen
 * preview states driven by MainViewModel.
 */
abstract class MainFragmentSMode : BaseFragment() {

    /**
     * Binds the view that onCreateView inflates from fragment_main_smode; every helper below reads
     * it, so they are meant to run only while the view exists.
     */
    val binding by viewBinding(FragmentMainSmodeBinding::bind)
    /**
     * Created once per fragment instance and reused across view recreations; onViewCreated
     * attaches it to viewEpg each time.
     */
    private val adapter by lazy { ChannelListAdapter() }

    /**
     * Scoped to this fragment, so it is a different instance from sidebarViewModel even though
     * both are MainViewModel; picks made in the activity-scoped one are copied into this one in
     * onViewCreated.
     */
    val mainViewModel by viewModels<MainViewModel>()
    private val homeViewModel by activityViewModels<AppViewModel>()
    val playerViewModel by activityViewModels<LivePlayerViewModel>()
    private val settingsViewModel by viewModels<SettingsViewModel>()
    /**
     * Activity-scoped, so its isLocked, sidebar-open and menu-visible flags are shared with the
     * other screens of the same activity.
     */
    val menuViewModel by activityViewModels<SharedViewModel>()

    /** The activity's main view model, where the sidebar's menu (app.main3.MainFragment in menuContainer) publishes its choice. */
    private val sidebarViewModel by activityViewModels<MainViewModel>()

    /** The main screen's view model, by the name the option handler reads it. */
    val viewModel: MainViewModel
        get() = mainViewModel
    lateinit var mediaPlayer: dev.cydalor.onplayer.core.VideoPlayer

    /**
     * Lives only on this fragment instance, so the expiry dialog shows at most once per instance,
     * not once per view.
     */
    private var expiryWarningShown = false

    /** The dashboard's next screen is the sidebar's pick. */
    private var sidebarPick = false

    /**
     * Kept so onDestroyView can unregister exactly the callback registered in onViewCreated, on
     * the manager it was registered with.
     */
    private var dashboardCallbacks: FragmentManager.FragmentLifecycleCallbacks? = null
    private var dashboardFragmentManager: FragmentManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment is the callback's lifecycle owner, so it handles Back only while the
        // fragment is at least started; every press is handed to MainFragmentCallback with code 0
        // and a null argument.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            MainFragmentCallback(this@MainFragmentSMode, 0)(null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated by hand; the viewBinding delegate binds this view on first access.
        return inflater.inflate(R.layout.fragment_main_smode, container, false)
    }

    override fun onStop() {
        super.onStop()
        // Stops playback and then releases the player whenever the fragment leaves the
        // foreground. mediaPlayer is lateinit, so it must be assigned before onStop runs.
        mediaPlayer.stop()
        mediaPlayer.release()
    }

    override fun onDestroyView() {
        // Unregisters before super so the dashboard's manager stops calling into views of the old
        // layout; the fields are cleared so the old manager is not kept.
        dashboardCallbacks?.let { dashboardFragmentManager?.unregisterFragmentLifecycleCallbacks(it) }
        dashboardCallbacks = null
        dashboardFragmentManager = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Any exception during setup is printed and ends setup there: observers registered before
        // the throw stay active, the ones after it are never added.
        try {

            // Runs before any view wiring, using only the stored user from SettingsViewModel.
            checkAccountExpiry()

            with(binding) {

                // Passing null removes any inset listener from the root, so the root falls back to
                // the default inset dispatch.
                ViewCompat.setOnApplyWindowInsetsListener(root, null)

                // Starts with the content hidden; this does nothing unless the settings are
                // single-profile.
                setContentVisible(false)
                val screen_width = requireActivity().getScreenSize().x
                mobileToggle.apply {
                    // The toggle is shown only on a non-tablet with a single profile;
                    // restoreMainLayout later shows it on any non-tablet.
                    isVisible = !isTablet() &&
                            mainViewModel.settings.isSingleProfile
                }
                this@MainFragmentSMode.log("ScreenWidth $screen_width", "MainFragmentSMode")
                // The dashboard is pinned to the full screen width in pixels, so it does not
                // shrink when the sidebar constraints change; on a TV, where the sidebar stays, it
                // takes the room between the sidebar and the screen's right edge (its constraints).
                fragmentDashboard.updateLayoutParams {
                    width = if (isTablet()) 0 else screen_width
                }
                (viewEpg as RecyclerView).apply {
                    adapter = this@MainFragmentSMode.adapter
                    // The Leanback focus settings apply only when the list is a
                    // VerticalRecyclerView; a plain RecyclerView just gets the adapter.
                    if (this is VerticalRecyclerView) {
                        configureRowAlignment(20f, 2)
                        // With these flags focus cannot leave the list past its first item (or its
                        // start side) but can leave past its last item (or its end side).
                        setFocusOutAllowed(false, true)
                        setFocusOutSideAllowed(false, true)
                        // Returns true, consuming the key, only for a DPAD Up or Down press
                        // (ACTION_DOWN) while single-profile controls are VISIBLE; &&
                        // short-circuits, so loadMenus runs only in that case. For example, Up
                        // while the sidebar is GONE returns false and the list scrolls normally.
                        setOnKeyInterceptListener {
                            val isVisible =
                                mainViewModel.settings.isSingleProfile &&
                                        mainViewModel.controlVisibility.value == MainViewModel.ControlVisibilityState.VISIBLE
                            intArrayOf(
                                KeyEvent.KEYCODE_DPAD_DOWN,
                                KeyEvent.KEYCODE_DPAD_UP
                            ).contains(it.keyCode) && it.action == KeyEvent.ACTION_DOWN &&
                                    isVisible && run {
                                mainViewModel.loadMenus()
                                true
                            }
                        }
                    }
                }
                // Every item click goes through toggleSidebar(true): the first click with the
                // toggle unchecked only checks it, and later clicks collapse the layout.
                adapter.onItemClick = {
                    toggleSidebar(true)
                }
                // channelNumber shows only for states other than VISIBLE and GONE, that is
                // GONE_FULL_SCREEN, ICONS_ONLY or no value yet.
                mainViewModel.controlVisibility.observe(viewLifecycleOwner) { state ->
                    channelNumber.isGone =
                        state == MainViewModel.ControlVisibilityState.VISIBLE ||
                                state == MainViewModel.ControlVisibilityState.GONE
                }
                mainViewModel.fullscreenChanged.observe(viewLifecycleOwner) {
                    restoreMainLayout()
                }
                // Routes the sidebar's pick into this fragment's selectedMenu, so picks from
                // either view model reach the single collector below.
                sidebarViewModel.selectedSection.observe(viewLifecycleOwner) { mainViewModel.selectedMenu.value = it }
                // Null selections are dropped; each non-null menu is handled on the main thread
                // because the block touches views and the NavController.
                mainViewModel.selectedMenu.filterNotNull()
                    .stateInLifecycle(lifecycleScope, viewLifecycleOwner) { menu ->
                        withContext(Dispatchers.Main) {
                            // While the menu is locked a pick is ignored completely: no
                            // navigation, no focus change, and sidebarPick is left unchanged.
                            if (!menuViewModel.isLocked) {
                                // Negative menu ids are fixed entries; ids from -9 to -15 and -3
                                // map to raw navigation action ids, and any other id falls back
                                // to the same action as -3. The content directions get -1 as
                                // their argument.
                                val directions: NavDirections = when (menu.id) {
                                    -16 -> ActionOnlyNavDirections(R.id.action_multiscreen)
                                    -15 -> ActionOnlyNavDirections(2131361905)
                                    -14 -> ActionOnlyNavDirections(2131361901)
                                    -13 -> ActionOnlyNavDirections(2131361911)
                                    -12 -> ActionOnlyNavDirections(2131361906)
                                    -11 -> ActionOnlyNavDirections(2131361907)
                                    -10 -> ActionOnlyNavDirections(2131361909)
                                    -9 -> ActionOnlyNavDirections(2131361899)
                                    -8 -> SeriesDirections(-1)
                                    -7 -> MoviesDirections(-1)
                                    -6 -> CatchupDirections(-1)
                                    // The sports guide the panel's config names, as the menu's own (app.main3.MainFragment.sportsGuide).
                                    -5 -> ActionOnlyNavDirections(if (mainViewModel.settings.configHolder.value?.sportsGuideType == "auto") R.id.action_auto_sports else R.id.action_sports)
                                    -4 -> ChannelsDirections(-1)
                                    -3 -> ActionOnlyNavDirections(2131361903)
                                    else -> ActionOnlyNavDirections(2131361903)
                                }
                                // On phones in single-profile mode a pick marks the shared sidebar
                                // as closed before navigating.
                                if (!isTablet() && mainViewModel.settings.isSingleProfile) {
                                    menuViewModel.setSidebarOpen(false)
                                }
                                // The pick's screen replaces the dashboard's screens (Back leaves only what opened from it).
                                sidebarPick = true
                                (childFragmentManager.findFragmentById(R.id.fragment_dashboard) as? NavHostFragment)
                                    ?.navController?.run { navigate(directions, NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(graph.id, false).build()) }
                                // Focus moves to the dashboard container itself; focus inside the
                                // new screen is decided by the callback below.
                                fragmentDashboard.requestFocus()
                            }
                        }
                    }
                // A screen opened from the dashboard's screen (a player, a series' seasons) or shown again by
                // Back takes the focus once it is there (the window gave it to the sidebar as the screen that
                // had it went). The sidebar's pick leaves it in the sidebar (Right enters the screen).
                (childFragmentManager.findFragmentById(R.id.fragment_dashboard) as? NavHostFragment)?.childFragmentManager
                    ?.also { dashboardFragmentManager = it }
                    ?.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                        // Registered non-recursively, so it fires only for fragments directly in
                        // the NavHost's manager, not for fragments nested inside them.
                        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                            // Reads and clears the flag in one step, so only the first view
                            // created after a pick skips focus. For example, a pick opens Movies
                            // (skipped), then a player opened from Movies gets focus.
                            val picked = sidebarPick.also { sidebarPick = false }
                            // Posted so the request runs after the new view is attached; focus
                            // moves only in non-touch mode and only when the view does not already
                            // hold it.
                            fragmentDashboard.post { if (!picked && !v.isInTouchMode && !v.hasFocus()) v.requestFocus() }
                        }
                    }.also { dashboardCallbacks = it }, false)
                // A collapse event runs the same steps as hideSidebar.
                mainViewModel.collapseEvent.observe(viewLifecycleOwner) {
                    hideSidebar()
                }

                // Each state runs on the main thread; VISIBLE marks the shared sidebar open and,
                // on phones, sends focus to menuContainer, while GONE sends focus to the dashboard
                // on phones.
                mainViewModel.visibilityState.stateInLifecycle(lifecycleScope, viewLifecycleOwner) { state ->
                    withContext(Dispatchers.Main) {
                        when (state) {
                            MainViewModel.ControlVisibilityState.VISIBLE ->
                                mainRoot.animateConstraintChange(
                                    R.id.left_drawer, true, true, 0.25f,
                                    { menuViewModel.setSidebarOpen(true) },
                                    { if (!isTablet()) menuContainer.requestFocus() }
                                )

                            MainViewModel.ControlVisibilityState.GONE ->
                                mainRoot.animateConstraintChange(
                                    R.id.left_drawer, true, true, 0.06f,
                                    { if (!isTablet()) fragmentDashboard.requestFocus() },
                                    { }
                                )

                            // setContentVisible(true) acts only in single-profile mode and ends by
                            // calling toggleSidebar(false), which collapses the layout.
                            MainViewModel.ControlVisibilityState.GONE_FULL_SCREEN ->
                                setContentVisible(true)

                            // Only the menu's icons show: the drawer collapses as for GONE but
                            // focus stays where it is.
                            MainViewModel.ControlVisibilityState.ICONS_ONLY ->
                                mainRoot.animateConstraintChange(
                                    R.id.left_drawer, true, true, 0.06f, { }, { }
                                )
                        }
                    }
                }
                // Every emission replaces the adapter's whole list.
                mainViewModel.menuItems.stateInLifecycle(lifecycleScope, viewLifecycleOwner) { categories ->
                    withContext(Dispatchers.Main) {
                        adapter.submit(categories)
                    }
                }
                mainViewModel.expandEvent.observe(viewLifecycleOwner) {
                    showSidebar()
                }
                // Touching the backdrop view reopens the sidebar just as an expand event does.
                bvBackdrop.setListener {
                    showSidebar()
                }
                epgLayoutListener.isVisible = false
                // Every navigation event, including the one seeded below, puts the preview back in
                // its dashboard slot.
                mainViewModel.navigationEvent.observe(viewLifecycleOwner) {
                    restoreMainLayout()
                }
                // The tick's value is not used; the text is formatted from the wall clock at the
                // time of each emission, with the playlist URL passed to formatDate as well.
                mainViewModel.clockTick.stateInLifecycle(lifecycleScope, viewLifecycleOwner) {
                    withContext(Dispatchers.Main) {
                        topCurrDate.text = formatDate(
                            System.currentTimeMillis(), homeViewModel.getPlaylistUrl()
                        )
                    }
                }
                // Despite the names, PREVIEW restores the embedded layout and FULLSCREEN calls
                // showPreview, which stretches the preview over the whole screen.
                playerViewModel.playbackMode.stateInLifecycle(lifecycleScope, viewLifecycleOwner) { mode ->
                    withContext(Dispatchers.Main) {
                        when (mode) {
                            PlaybackMode.PREVIEW -> {
                                restoreMainLayout()
                            }

                            PlaybackMode.FULLSCREEN -> {
                                showPreview()
                            }
                        }
                    }
                }
                mainViewModel.previewEvent.observe(viewLifecycleOwner) {
                    showPreview()
                }
                // A change of option reloads the backdrop, which is blurred whenever an option is
                // selected.
                mainViewModel.selectedOption.observe(viewLifecycleOwner) {
                    loadBackdrop()
                }
                // Loads start only after every observer is registered, so their first results
                // reach the views.
                mainViewModel.loadMenus()
                mainViewModel.loadCategories()
                mainViewModel.loadChannels()
                // Only seeds an event when none exists; the view model is fragment-scoped, so
                // after a view recreation the earlier event is kept and not overwritten. Setting
                // it fires the navigationEvent observer above.
                if (mainViewModel.navigationEvent.value == null) {
                    mainViewModel.navigationEvent.value =
                        NavigationEvent(
                            Pair(MainFragment2::class.java, null),
                            Pair(null, null),
                            Pair(null, null),
                            false
                        )
                }
                loadBackdrop()
                // Three startup outcomes: history on with a stored channel and preview on goes
                // full screen and plays; history on with a stored channel and preview off restores
                // the layout, sets PREVIEW and plays; any other case restores the layout, sets
                // PREVIEW and plays nothing.
                if (mainViewModel.settings.isPlaybackHistoryEnabled()) {
                    // Null when nothing is stored under last_channel_played, which leads to the
                    // no-playback branch.
                    val channel = mainViewModel.settings.store
                        .entry("last_channel_played")
                        .read(Channel::class)
                    if (channel != null) {
                        if (mainViewModel.settings.isPreview()) {
                            showPreview()
                        } else {
                            restoreMainLayout()
                            playerViewModel.setPlaybackMode(PlaybackMode.PREVIEW)
                        }
                        playerViewModel.play(channel, -1, -1)
                    } else {
                        restoreMainLayout()
                        playerViewModel.setPlaybackMode(PlaybackMode.PREVIEW)
                    }
                } else {
                    restoreMainLayout()
                    playerViewModel.setPlaybackMode(PlaybackMode.PREVIEW)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the LivePlayerFragment in the preview container can exit full screen; if that container
     * holds no such fragment this does nothing.
     */
    override fun exitFullscreenIfNeeded() {
        val frag =
            childFragmentManager.findFragmentById(R.id.preview_fragment_container)
                    as? LivePlayerFragment

        frag?.exitFullscreenIfNeeded()
    }

    fun toggleSidebar(requestFocus: Boolean) {
        // When requestFocus is true and the toggle is unchecked, the only effect is checking the
        // toggle. Every other call, including toggleSidebar(false) from setContentVisible, sets
        // GONE, hides the menu and collapses without moving focus.
        if (requestFocus && !binding.mobileToggle.isChecked) {
            binding.mobileToggle.isChecked = true
        } else {
            mainViewModel.setControlVisibility(
                MainViewModel.ControlVisibilityState.GONE
            )
            menuViewModel.setMenuVisible(false)
            collapseLayout(false)
        }
    }

    fun collapseLayout(requestFocusEnabled: Boolean) {
        val binding = binding
        // Cloned from the live layout so only the list's width, visibility and the parent margin
        // change and all other constraints stay as they are.
        ConstraintSet().apply {
            clone(binding.mainRoot)
            constrainWidth(R.id.view_epg, 0)
            setMargin(ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            setVisibility(R.id.view_epg, ConstraintSet.GONE)
            if (requestFocusEnabled) {
                // Only the focus-requesting path animates, over 100 ms; the other path applies at
                // once.
                TransitionManager.beginDelayedTransition(
                    binding.mainRoot, AutoTransition().apply {
                        setDuration(100L)
                    }
                )
            }
            applyTo(binding.mainRoot)
        }
        if (requestFocusEnabled) {
            binding.menuContainer.requestFocus()
        } else {
            // Without a focus request the list is also hidden directly on the view, in addition to
            // the GONE set in the ConstraintSet.
            binding.viewEpg.isVisible = false
        }
    }

    fun loadBackdrop() {
        // The image is always the placeholder drawable; only the blur flag depends on whether an
        // option is selected.
        val applyBlur = mainViewModel.selectedOption.value != null
        binding.ivBackdrop.load(R.drawable.channel_placeholder) {
            // Decoded at 800 by 488 pixels before BackdropTransformation is applied.
            size(800, 488)
            transformations(BackdropTransformation(requireContext(), applyBlur))
        }
    }

    fun setContentVisible(visible: Boolean) {
        // Outside single-profile mode this does nothing, including the toggleSidebar(false) step.
        if (mainViewModel.settings.isSingleProfile) {
            val binding = binding
            binding.mainRoot.animateConstraintChange(
                R.id.left_drawer,
                false,
                visible,
                0f,
                { toggleSidebar(false) },
                { }
            )
        }
    }

    fun showExitDialog() {
        parentFragmentManager.run {
            // Shown through the parent's fragment manager and cancelable; Cancel does nothing, and
            // Exit hands the dialog to DialogActionHandler with action 1 and argument 0.
            AlertDialog().apply {
                setFragmentManager(this@run)
                setCancelable(true)
                setTitle("Exit")
                setMessage("Are you sure, do you want to exit?")
                setNegativeButton("Cancel") { }
                setPositiveButton("Exit") {
                    app.dispatch.DialogActionHandler(1, this@MainFragmentSMode).invoke(it, 0)
                }
            }.show()
        }
    }

    fun hideSidebar() {
        // Collapses at once without focus and then reports GONE and hides the menu;
        // toggleSidebar's else branch does the same steps with the collapse last.
        collapseLayout(false)
        mainViewModel.setControlVisibility(
            MainViewModel.ControlVisibilityState.GONE
        )
        menuViewModel.setMenuVisible(false)
    }

    fun showSidebar() {
        mainViewModel.setControlVisibility(MainViewModel.ControlVisibilityState.VISIBLE)
        // The menu's visibility is copied from mainViewModel.menuVisible, not forced on.
        menuViewModel.setMenuVisible(mainViewModel.menuVisible.value)
        if (binding.mobileToggle.isChecked) {
            binding.mobileToggle.isChecked = false
        }
        // On a tablet with the menu locked, the state becomes VISIBLE but the layout is not
        // expanded.
        if (!isTablet() || !menuViewModel.isLocked) {
            expandContentLayout()
        }
    }

    fun expandContentLayout() {
        val binding = binding
        // Cloned like in collapseLayout, so only the list's visibility, width and end margin
        // change.
        ConstraintSet().apply {
            clone(binding.mainRoot)
            setVisibility(R.id.view_epg, ConstraintSet.VISIBLE)
            val paddingPx =
                resources.getDimensionPixelSize(R.dimen.dimens_30dp)
            // The list comes back at the dimens_30dp width with no end margin, animated with the
            // default transition.
            constrainWidth(R.id.view_epg, paddingPx)
            setMargin(R.id.view_epg, ConstraintSet.END, 0)
            TransitionManager.beginDelayedTransition(binding.mainRoot)
            applyTo(binding.mainRoot)
        }
    }

    private fun showPreview() {
        // Clearing the option also fires the selectedOption observer, which reloads the backdrop
        // without blur.
        mainViewModel.selectedOption.value = null
        // With an external player set, the in-app layout is left alone and only the saved focus
        // reference in root.tag is cleared.
        if (mainViewModel.settings.playerSettings
                .externalPlayer != ""
        ) {
            lifecycleScope.launch {
                binding.root.tag = null
            }
        } else {
            val binding2 = binding
            // The focused view is kept in root.tag so restoreMainLayout can return focus near it
            // on a tablet.
            binding2.root.tag = binding.root.findFocus()
            binding2.menuContainer.isVisible = false
            binding2.fragmentDashboard.isVisible = false
            binding2.previewFragmentContainer.bringToFront()
            // A fresh set, not a clone, so applyTo changes only the preview container, pinning it
            // to all four parent edges; menu and dashboard are hidden first.
            ConstraintSet().apply {
                connect(R.id.preview_fragment_container, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                connect(R.id.preview_fragment_container, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(R.id.preview_fragment_container, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(R.id.preview_fragment_container, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                TransitionManager.beginDelayedTransition(binding2.mainRoot)
                applyTo(binding2.mainRoot)
            }
        }
    }

    private fun restoreMainLayout() {
        val binding2 = binding
        if (!isTablet()) {
            binding.mobileToggle.isVisible = true
        }
        // On phones in single-profile mode a sidebar that was open before is reopened.
        if (!isTablet() &&
            mainViewModel.settings.isSingleProfile &&
            menuViewModel.isSidebarOpen
        ) {
            showSidebar()
        }
        binding2.menuContainer.isVisible = true
        binding2.fragmentDashboard.isVisible = true
        // Pins the preview container back onto fragment_player_dashboard's four edges; like
        // showPreview's set it only touches that container.
        val constraintSet = ConstraintSet().apply {
            connect(R.id.preview_fragment_container, ConstraintSet.END, R.id.fragment_player_dashboard, ConstraintSet.END)
            connect(R.id.preview_fragment_container, ConstraintSet.START, R.id.fragment_player_dashboard, ConstraintSet.START)
            connect(R.id.preview_fragment_container, ConstraintSet.TOP, R.id.fragment_player_dashboard, ConstraintSet.TOP)
            connect(R.id.preview_fragment_container, ConstraintSet.BOTTOM, R.id.fragment_player_dashboard, ConstraintSet.BOTTOM)
        }
        TransitionManager.beginDelayedTransition(binding2.mainRoot)
        constraintSet.applyTo(binding2.mainRoot)
        // Focus is restored only on tablets and only if showPreview saved a view; the tag is not
        // cleared here, so a later call reuses the same saved view.
        binding.root.tag?.let { ref ->
            if (isTablet() && ref is View) {
                // A saved view inside the list sends focus to menuContainer; any other saved view
                // sends it rightward into the dashboard.
                if (isDescendantOf(ref, binding2.viewEpg)) {
                    binding2.menuContainer.requestFocus()
                } else {
                    binding.fragmentDashboard.requestFocus(View.FOCUS_RIGHT)
                }
            }
        }
    }

    fun checkAccountExpiry() {
        // No stored user means no check.
        val user = settingsViewModel.settings.user ?: return

        val currentTimeMillis = System.currentTimeMillis()
        // expDate is in seconds, so it is scaled to milliseconds before comparing with the clock.
        val expiryTimeMillis = user.expDate * 1000 // Convert seconds to milliseconds

        // A zero or negative expiry counts as having no expiry date.
        if (expiryTimeMillis <= 0) return

        // toDays truncates toward zero: 2.5 days left gives 2, 0.9 days gives 0 (no dialog), and
        // 6.9 days gives 6 (dialog).
        val daysLeft = TimeUnit.MILLISECONDS.toDays(expiryTimeMillis - currentTimeMillis).toInt()

        if (!expiryWarningShown && daysLeft in 1..6) { // Show alert only from 6 to 1 days
            expiryWarningShown = true // Prevent repeated alerts

            with(childFragmentManager) {
                // Shown in the child fragment manager and not cancelable, so only Ok closes it.
                AlertDialog().apply {
                    setFragmentManager(this@with)
                    setTitle(user.username)
                    setCancelable(false)
                    setMessage("Your account will expire in $daysLeft days")
                    setNeutralButton("Ok") { }
                }.show()
            }
        }
    }

    companion object {
        /** The delegated properties' references, as the Java helpers read them. */
        @JvmField
        val propertyRefs: Array<kotlin.reflect.KProperty<Any>> = emptyArray()
    }
}
