/*
 * Builds the main screen: a menu column, a details pane, a channel list, a clock and a player
 * container that switches between a framed preview and full screen. onViewCreated wires the shared
 * view models to the views, and each change of the navigation state commits new child fragments
 * into the menu and details containers. The player's playback mode decides whether fullScreen or
 * exitFullscreen lays the screen out, and restoreLastChannel picks the first mode once every
 * observer is in place. fullScreen stores the focused view in the root view's tag so that
 * exitFullscreen can bring the focus back near it.
 */
package app.main2

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalRecyclerView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import app.base.BaseFragment
import app.dialog.AlertDialog
import app.extensions.BackgroundTransformation
import app.extensions.collectWithLifecycle
import app.coroutines.getObject
import app.coroutines.playerSettings
import app.coroutines.preferences
import app.coroutines.resumeLastChannel
import app.coroutines.startFullscreen
import app.dialog.setFragmentManager
import app.dialog.setMessage
import app.dialog.setNegativeText
import app.dialog.setNeutralText
import app.dialog.setOnNegativeListener
import app.dialog.setOnNeutralListener
import app.dialog.setOnPositiveListener
import app.dialog.setPositiveText
import app.dialog.setTitle
import app.main2.PlayerMode
import app.coroutines.isDescendantOf
import app.coroutines.isTablet
import app.coroutines.tryOpenExternalPlayer
import by.kirich1409.viewbindingdelegate.viewBinding
import com.welbera.androidiptv.main.home.HomeFragment
import com.welbera.androidiptv.main.guide.GuideFragment
import com.welbera.androidiptv.main.radio.RadioFragment
import com.welbera.androidiptv.main.favorites.FavoritesFragment
import app.mainscreen.MainViewModel
import app.navigation.NavigationState
import app.preview.LivePlayerViewModel
import app.utils.formatTime
import coil.load
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.FragmentMainBinding
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import app.splash.SettingsViewModel
import com.welbera.dataprovider.models.Channel
import dev.cydalor.onplayer.core.VideoPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

abstract class MainFragment : BaseFragment() {

    /**
     * The binding reads the fragment's current view, so it is only usable between onViewCreated
     * and the view's destruction.
     */
    private val binding by viewBinding(FragmentMainBinding::bind)

    val mainViewModel by activityViewModels<MainViewModel>()
    private val activityViewModel by activityViewModels<MainViewModel>()

    val playerViewModel by activityViewModels<LivePlayerViewModel>()
    val overlayViewModel by activityViewModels<FullScreenState>()
    private val settingsViewModel by viewModels<SettingsViewModel>()

    /**
     * Created once per fragment and kept across view recreations; the channel collector in
     * onViewCreated refills it each time.
     */
    private val adapter by lazy {
        LiveChannelsAdapter()
    }

    /** The menu views, by the name the back handler gives them. */
    class MenuViews(val menuList: View)

    /**
     * Each read wraps the current menuContainer in a new MenuViews, so it must not be read while
     * the fragment has no view.
     */
    val binding3: MenuViews
        get() = MenuViews(binding.menuContainer)

    /**
     * Must be assigned before the first onStop, which stops and releases it on every stop.
     */
    lateinit var mediaPlayer: VideoPlayer

    /**
     * A field of the fragment rather than of its view, so the warning stays shown once across view
     * recreations but not across a new fragment instance.
     */
    private var expiryWarningShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tied to this fragment's lifecycle, so back takes the screen's course (ending in the exit
        // dialog) only while the fragment is at least started.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            app.auth.DispatchingCallback(4, this@MainFragment)(null)
        }
        // The live preview stands above the screens that play in it (the guide, home, radio, favourites);
        // any other screen the menu opens takes the whole pane under the clock.
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // The callbacks were registered non-recursively, so only fragments added directly to
            // childFragmentManager are checked here.
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f.id == R.id.detailsContainer) binding.previewContainer.isVisible = f is GuideFragment || f is HomeFragment
                        || f is RadioFragment || f is FavoritesFragment
            }
        }, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onStop() {
        super.onStop()
        mediaPlayer.stop()
        mediaPlayer.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Check for account expiry and show warning once (within 7 days)
        val user = settingsViewModel.settings.user
        if (user != null) {
            val now = System.currentTimeMillis()
            // A value of 0 or less is treated as no expiry and skips the warning.
            val expMs = (user.expDate) * 1000 // expiry date is stored in seconds
            if (expMs > 0) {
                // toDays truncates, so 3.5 days left gives 3, 0.9 days gives 0 (no warning), and a
                // date already past gives a negative count (no warning).
                val diffDays = TimeUnit.MILLISECONDS.toDays(expMs - now).toInt()
                if (!expiryWarningShown && diffDays in 1..6) {
                    expiryWarningShown = true
                    AlertDialog()
                        .setFragmentManager(childFragmentManager)
                        .setTitle(user.username)
                        .also { it.isCancelable = false }
                        .setMessage("Your account will expire in ${diffDays} days")
                        .setNeutralText("Ok")
                        .setOnNeutralListener { }
                        .show()
                }
            }
        }
        with(binding) {
            ViewCompat.setOnApplyWindowInsetsListener(root, null)

            if (!isTablet()) {
                toggleButton?.visibility = View.VISIBLE
            } else {
                toggleButton?.visibility = View.GONE
            }

            (rvChannels as RecyclerView).apply {
                adapter = this@MainFragment.adapter
                if (this is VerticalRecyclerView) {
                    // On a left-press the focus jumps to the menu and the result of requestFocus
                    // is returned. Every other key returns false and gets its normal handling.
                    setOnKeyInterceptListener { event ->
                        if (event.action == KeyEvent.ACTION_DOWN
                            && event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        ) {
                            menuContainer.requestFocus()
                        } else {
                            false
                        }
                    }
                    setFocusOutAllowed(false, true)
                    setFocusOutSideAllowed(false, true)
                }
            }

            adapter.onItemClick = { channel ->
                playerViewModel.play(channel, -1, -1)
            }

            mainViewModel.title.observe(viewLifecycleOwner) { title ->
                txtTitle.text = title
            }

            mainViewModel.channelListVisible.observe(viewLifecycleOwner) { visible ->
                if (visible == true) showChannelList() else hideChannelList()
            }

            mainViewModel.message.observe(viewLifecycleOwner) { message ->
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            }

            // The collector switches to the main thread before touching the adapter; the clock and
            // playback-mode collectors below do the same for their views.
            mainViewModel.channels.collectWithLifecycle(lifecycleScope, viewLifecycleOwner) { channels ->
                withContext(Dispatchers.Main) {
                    adapter.setItems(channels)
                }
            }

            mainViewModel.backdrop.observe(viewLifecycleOwner) {
                updateBackdrop()
            }

            backdrop.setListener { text ->

            }
            infoLayout.visibility = View.GONE

            // Clearing the value before the commit means that when a new observer attaches (for
            // example after a view recreation), LiveData does not replay the same navigation onto
            // panes that already hold it.
            mainViewModel.navigationState.observe(viewLifecycleOwner) { state ->
                if (state != null) {
                    // The menu's choice: its category column takes the menu's place, its screen the details pane.
                    mainViewModel.navigationState.value = null
                    childFragmentManager.commit {
                        // Each pair holds a fragment class and its arguments. A null class leaves
                        // that container's current fragment in place.
                        state.navigationFragment.first?.let { replace(R.id.menuContainer, it, state.navigationFragment.second) }
                        state.contentFragment.first?.let { replace(R.id.detailsContainer, it, state.contentFragment.second) }
                        if (state.addToBackStack) addToBackStack(null)
                    }
                    // The focus moves to the details pane once the commit is queued, so the newly
                    // chosen screen is what the remote steers.
                    detailsContainer.requestFocus()
                }
            }

            // Refresh the clock on every tick
            mainViewModel.clock.collectWithLifecycle(lifecycleScope, viewLifecycleOwner) {
                withContext(Dispatchers.Main) {
                    txtTime.text = formatTime(System.currentTimeMillis(), activityViewModel.timeFormat)
                }
            }

            playerViewModel.playbackMode.collectWithLifecycle(lifecycleScope, viewLifecycleOwner) { state ->
                withContext(Dispatchers.Main) {
                    // Ordinal 0 restores the framed layout. Ordinal 1 goes full screen and also
                    // sets channelListVisible to false, whose observer then runs hideChannelList.
                    when (state.ordinal) {
                        0 -> exitFullscreen()
                        1 -> {
                            fullScreen()
                            mainViewModel.channelListVisible.value = false
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }

            mainViewModel.infoVisible.observe(viewLifecycleOwner) { visible ->
                infoLayout.visibility = if (visible == true) View.VISIBLE else View.GONE
            }

            mainViewModel.previewItem.observe(viewLifecycleOwner) {
                updateBackdrop()
            }

            // The loads are started only after every observer is attached, so their results reach
            // the views however quickly they arrive.
            mainViewModel.loadCategories()
            mainViewModel.loadChannels()
            mainViewModel.loadEpg()
            // The default navigation state is set only when none exists and no pane shows yet, so
            // the panes kept over a view recreation (back from a player) are not reset to home.
            if (mainViewModel.navigationState.value == null && childFragmentManager.findFragmentById(R.id.detailsContainer) == null) {
                mainViewModel.navigationState.value = NavigationState(
                    Pair(HomeFragment::class.java, null),
                    Pair(null, null),
                    Pair(null, null),
                    false
                )
            }

            updateBackdrop()
            // Runs last because it changes the playback mode and starts playback, which the
            // collectors above must already be listening for.
            restoreLastChannel()
        }
    }

    override fun onRemoteAction() {
        // Forwards the remote action only when the fragment in that container is a
        // LivePlayerFragment; otherwise nothing happens.
        val fragment = childFragmentManager.findFragmentById(2131362600) as? LivePlayerFragment
        fragment?.onRemoteAction()
    }

    /** The menu button moves the focus to the menu. */
    fun onMenuClicked() {
        binding.menuContainer.requestFocus()
    }

    fun hideChannelList() {
        // Cloning the live layout keeps every other constraint as it is, so only the changes to
        // this one view are applied.
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.mainLayout)
        // The width is set to 0, the start margin is taken from a dimension resource and the view
        // is marked GONE, all in one applied set.
        constraintSet.getConstraint(2131362639).layout.mWidth = 0
        constraintSet.setMargin(2131362639, ConstraintSet.START, resources.getDimensionPixelSize(2131165861))
        constraintSet.setVisibility(2131362639, View.GONE)
        // With a null transition, the default transition animates the change instead of snapping.
        TransitionManager.beginDelayedTransition(binding.mainLayout, null)
        constraintSet.applyTo(binding.mainLayout)
    }

    fun showChannelList() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.mainLayout)
        constraintSet.setVisibility(2131362639, View.VISIBLE)
        // The width comes back from a dimension resource, undoing the 0 that hideChannelList set,
        // and the end margin is set to 0.
        val width = resources.getDimensionPixelSize(2131165487)
        constraintSet.getConstraint(2131362639).layout.mWidth = width
        constraintSet.setMargin(2131362639, ConstraintSet.END, 0)
        TransitionManager.beginDelayedTransition(binding.mainLayout, null)
        constraintSet.applyTo(binding.mainLayout)
    }

    fun updateBackdrop() {
        // The backdrop is always the same wallpaper. Whether a preview item is set only changes
        // the transformation drawn over it.
        val hasVideo = mainViewModel.previewItem.value != null

        val imageView: ImageView = binding.imgBackground

        imageView
            .load(R.drawable.wallpaper) {
                // Decodes the image at 800 by 488 rather than at the view's measured size.
                size(800, 488)
                transformations(BackgroundTransformation(requireContext(), hasVideo))
            }
    }

    private fun fullScreen() {
        // Clearing the preview item makes its observer redraw the backdrop without the video
        // treatment.
        mainViewModel.previewItem.value = null
        binding.toggleButton?.visibility = View.GONE
        // When an external player is named, the in-app layout is left unchanged and the stream is
        // only handed over.
        if (mainViewModel.settings.playerSettings.externalPlayer != "") {
            // Hand the current stream over to the configured external player
            lifecycleScope.launch {
                val user = mainViewModel.settings.user ?: return@launch
                val server = mainViewModel.settings.server ?: return@launch
                // The channel whose streamId matches the playlist's current channel gives the URL.
                // If there is no match, or no user or server is set, nothing is opened.
                val url = mainViewModel.channels.value.firstOrNull { it.streamId == playerViewModel.playlistManager.state.value.channel }?.buildStreamUrl(user, server, "")
                if (url != null) {
                    requireActivity().tryOpenExternalPlayer(url, mainViewModel.settings.playerSettings.externalPlayer)
                }
            }
        } else {
            with(binding) {
                // Holds the focused view (null if none) for exitFullscreen to read when it
                // restores the focus.
                root.tag = binding.root.findFocus()
                detailsContainer.visibility = View.GONE
                menuContainer.visibility = View.GONE
                // Hidden, the backdrop's video can't take the focus from the player (here or when its
                // controls hide), which takes the keys.
                backdrop.visibility = View.GONE
                // Raises the container above its siblings so nothing left visible in the layout
                // draws over the player.
                playerContainer.bringToFront()
                playerContainer.requestFocus()
                // Player container fills the whole parent
                val constraintSet = ConstraintSet()
                constraintSet.connect(2131362600, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                constraintSet.connect(2131362600, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                constraintSet.connect(2131362600, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                constraintSet.connect(2131362600, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                TransitionManager.beginDelayedTransition(mainLayout, null)
                constraintSet.applyTo(mainLayout)
            }
        }
    }

    private fun exitFullscreen() {
        with(binding) {
            // On phones the toggle comes back. It is re-checked when overlayViewModel remembers it
            // as checked, and otherwise keeps whatever state it had.
            if (!isTablet()) {
                val button = toggleButton
                if (button != null) {
                    button.visibility = View.VISIBLE
                    if (overlayViewModel.checked) {
                        button.isChecked = true
                    }
                }
            }
            detailsContainer.visibility = View.VISIBLE
            menuContainer.visibility = View.VISIBLE
            backdrop.visibility = View.VISIBLE
            // Player container snaps back onto the preview frame
            val constraintSet = ConstraintSet()
            constraintSet.connect(2131362600, ConstraintSet.END, 2131362599, ConstraintSet.END)
            constraintSet.connect(2131362600, ConstraintSet.START, 2131362599, ConstraintSet.START)
            constraintSet.connect(2131362600, ConstraintSet.TOP, 2131362599, ConstraintSet.TOP)
            constraintSet.connect(2131362600, ConstraintSet.BOTTOM, 2131362599, ConstraintSet.BOTTOM)
            TransitionManager.beginDelayedTransition(mainLayout, null)
            constraintSet.applyTo(mainLayout)
            // Restore focus near the view that had it before going fullscreen
            val tag = binding.root.tag
            // Focus is restored only on tablets; if it was inside the channel list it goes to the
            // details pane, otherwise it moves right from the menu, unless the details pane took it
            // back already (the guide does, on its player mode collector, which may come first).
            if (isTablet() && tag is View) {
                if (isDescendantOf(tag, rvChannels)) {
                    detailsContainer.requestFocus()
                } else if (!detailsContainer.hasFocus()) {
                    binding.menuContainer.requestFocus(View.FOCUS_RIGHT)
                }
            }
        }
    }

    /**
     * The dialog can be cancelled with back or an outside touch. Only the "Exit" button runs
     * ExitAppAction; the "Cancel" button has an empty listener and just closes the dialog.
     */
    fun showExitDialog() {

        AlertDialog()
            .setFragmentManager(requireFragmentManager())
            .also { it.isCancelable = true }
            .setTitle("Exit")
            .setMessage("Are you sure, do you want to exit?")
            .setPositiveText("Cancel")
            .setOnPositiveListener { }
            .setNegativeText("Exit")
            .setOnNegativeListener { ExitAppAction(this).invoke(it, 0) }
            .show()
    }

    private fun restoreLastChannel() {
        // Only a saved channel with resuming switched on starts playback. In every other case the
        // screen settles in the framed preview mode with nothing played.
        if (mainViewModel.settings.resumeLastChannel) {
            val channel = mainViewModel.settings.preferences.get("last_channel_played")
                .getObject(Channel::class) as Channel?

            if (channel != null) {

                // With startFullscreen on, the full-screen layout is applied directly and no
                // playback mode is set here. Otherwise the preview mode is set before play is
                // called.
                if (mainViewModel.settings.startFullscreen) {
                    fullScreen()
                } else {

                    exitFullscreen()
                    playerViewModel.setPlaybackMode(PlayerMode.PREVIEW)
                }
                // Starts the saved channel. Playback starts only here, after the layout for the
                // chosen mode has been applied.
                playerViewModel.play(channel, -1, -1)

            } else {

                exitFullscreen()
                playerViewModel.setPlaybackMode(PlayerMode.PREVIEW)
            }
        } else {

            exitFullscreen()
            playerViewModel.setPlaybackMode(PlayerMode.PREVIEW)
        }
    }

    /** The phone's toggle checked: the channel column shows beside the details. */
    fun applyPosterLayout() {
        // The flag outlives full screen; exitFullscreen reads it to re-check the phone's toggle.
        overlayViewModel.checked = true
        showChannelList()
    }

    /** The phone's toggle unchecked: the details take the channel column's room. */
    fun applyWideLayout() {
        // Clearing the flag keeps exitFullscreen from re-checking the toggle after full screen.
        overlayViewModel.checked = false
        hideChannelList()
    }

    companion object {
        /** The delegated properties' references, as the Java helpers read them. */
        @JvmField
        val propertyRefs: Array<kotlin.reflect.KProperty<Any>> = emptyArray()
    }
}
