/*
 * A base fragment for detail screens that arranges a content grid (topDivider), a details panel
 * with poster and, in the side-menu layout, a menu list (bottomDivider) fed by the view model's
 * menus. onViewCreated sets visibilities and D-pad focus routing between grid, poster, details and
 * menu. It then collects the menus into MenuAdapter, auto-selecting the first entry once on
 * non-tablet side-menu screens, and animates shadowView's constraints as the overlay shows or
 * hides. Subclasses supply contentViewModel and react through onMenuSelected and onContentLoaded.
 * Helpers launch apps, preview themes and swap the progress bar for the grid.
 */
package app.update

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.leanback.widget.VerticalRecyclerView
import androidx.leanback.widget.BaseGridView
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import app.callbacks2.SettingsMenuCallback
import app.callbacks3.PlayerActionHandler
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentContentBinding
import app.coroutines.animateConstraintChange
import app.coroutines.appViewBinding
import app.coroutines.applyAspectPadding
import app.coroutines.applyTopConstraint
import app.coroutines.configureRowAlignment
import app.coroutines.isTablet
import app.coroutines.setViewWidth
import app.coroutines.stateInLifecycle
import app.details.DetailsFragmentBase
import app.dialog.AlertDialog
import app.mainscreen.MainViewModel
import app.main2.SharedViewModel
import com.welbera.androidiptv.R
import com.welbera.androidiptv.views.DetailsView
import com.welbera.androidiptv.views.FocusConstraintLayout
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.AppTheme
import com.welbera.dataprovider.models.Season
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import theme.preview.ThemePreviewDialog

abstract class ContentFragment : DetailsFragmentBase() {
    /**
     * Created on first use, either by the menus collector or when bound to bottomDivider, and kept
     * for the fragment's lifetime, so it outlives a recreated view.
     */
    private val menuAdapter by lazy { MenuAdapter() }
    val binding: FragmentContentBinding by appViewBinding(FragmentContentBinding::bind)
    /**
     * Set in onCreateView; getDetailsView throws UninitializedPropertyAccessException if called
     * before that.
     */
    lateinit var details: DetailsView
    /**
     * False from onCreate until onDestroy sets it true.
     */
    private var destroyed = false
    abstract val contentViewModel: BaseViewModel
    /**
     * Cleared by the first non-empty menus emission that triggers auto-select. As a fragment field
     * it stays cleared if the view is recreated, so auto-select happens at most once per fragment
     * instance.
     */
    private var autoSelectPending = true

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        destroyed = false
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The details panel is inflated without a parent. details is taken from this binding, and
        // backgroundView becomes the fragment's root view.
        val binding = FragmentContentBinding.bind(inflater.inflate(R.layout.details_panel, null))
        details = binding.detailsView
        return binding.backgroundView
    }

    final override fun onDestroy() {
        super.onDestroy()
        destroyed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The main menu is enabled only when this screen's view model reports a menu.
        mainViewModel.setMenuEnabled(contentViewModel.hasMenu())
        binding.apply {
            // Set visibilities
            contentGuideline.isVisible = contentViewModel.hasDetails()
            // With details, the bottom divider follows hasMenu and a failed DOWN focus search in
            // shadowView lands on the poster. Without details, both the divider and the poster are
            // hidden.
            if (contentViewModel.hasDetails()) {
                bottomDivider.isVisible = contentViewModel.hasMenu()
                (shadowView as? FocusConstraintLayout)?.setOnFocusSearchFailed { _, direction ->
                    return@setOnFocusSearchFailed if (direction == View.FOCUS_DOWN) {
                        posterImage
                    } else {
                        null
                    }
                }
            } else {
                bottomDivider.isVisible = false
                posterImage.isVisible = false
            }
            (topDivider as RecyclerView).apply {
                // Grid focus and key handling is wired only when topDivider is a
                // VerticalRecyclerView.
                if (this is VerticalRecyclerView) {
                    if (contentViewModel.hasDetails()) {
                        setOnFocusSearchFailed { _, direction ->
                            return@setOnFocusSearchFailed if (direction == View.FOCUS_RIGHT) {
                                posterImage
                            } else {
                                null
                            }
                        }
                        // When a menu exists and the grid does not hold focus, D-pad RIGHT moves
                        // focus to detailsView and the key is consumed. Every other key passes
                        // through.
                        setOnKeyInterceptListener { event: KeyEvent ->
                            return@setOnKeyInterceptListener if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && contentViewModel.hasMenu() && !hasFocus()) {
                                detailsView.requestFocus()
                                true
                            } else {
                                false
                            }
                        }
                        // shadowView's activated state mirrors whether focus is inside the grid.
                        setOnFocusInsideViewChanged { focus: Boolean ->
                            shadowView.isActivated = focus
                        }
                    }
                    setNumColumns(1)
                    configureRowAlignment(this as BaseGridView, 0.0f)
                }
            }
        }
        // Runs for every menus emission while the view lifecycle is active, switching to the main
        // thread for adapter and focus work. tabletMode is re-evaluated on each emission before
        // the list is submitted.
        stateInLifecycle(contentViewModel.menus, lifecycleScope, viewLifecycleOwner) { values ->
            withContext(Dispatchers.Main) {
                menuAdapter.tabletMode = isTablet(this@ContentFragment)
                menuAdapter.submitList(values)

                // Auto-select first menu item if not tablet
                if (mainViewModel.settings.isSideMenuLayout() && !isTablet(this@ContentFragment) &&
                    autoSelectPending && values.isNotEmpty()) {
                    autoSelectPending = false
                    contentViewModel.menus.value.getOrNull(0)?.id?.let { menuId ->
                        onMenuSelected(menuId)
                    }
                }

                // When the first entry is a Season, controls are set to ICONS_ONLY on a tablet and
                // VISIBLE otherwise, then flagged in sharedViewModel. They are not set again until
                // controlsApplied is cleared.
                if (mainViewModel.settings.isSideMenuLayout() && values.isNotEmpty() && values[0] is Season) {
                    if (!sharedViewModel.controlsApplied) {
                        mainViewModel.setControlVisibility(
                            if (isTablet(this@ContentFragment)) {
                                MainViewModel.ControlVisibilityState.ICONS_ONLY
                            } else {
                                MainViewModel.ControlVisibilityState.VISIBLE
                            }
                        )
                        sharedViewModel.setControlsApplied(true)
                    }
                }
            }
        }
        if (mainViewModel.settings.isSideMenuLayout()) {
            // Only in the side-menu layout, each overlay visibility change animates shadowView's
            // constraints, using 0.25f when shown and 0f when hidden. The first callback focuses
            // the menu list, and the second returns focus to the grid only when the overlay hides.
            stateInLifecycle(mainViewModel.overlayVisible.asFlow(), lifecycleScope, viewLifecycleOwner) { visible ->
                withContext(Dispatchers.Main) {
                    (binding.shadowView as ConstraintLayout).animateConstraintChange(
                        2131362345,
                        visible,
                        false,
                        if (visible) 0.25f else 0f,
                        {
                            binding.bottomDivider.requestFocus()
                        },
                        {
                            if (!visible) binding.topDivider.requestFocus()
                        }
                    )
                }
            }
        }
        binding.apply {
            // Both the grid and the details panel size themselves according to whether the
            // side-menu layout is active.
            topDivider.setViewWidth(requireActivity(), mainViewModel.settings.isSideMenuLayout())
            detailsView.setViewWidth(requireActivity(), mainViewModel.settings.isSideMenuLayout())
            // Beside S mode's sidebar on a TV the grid and details take the room their constraints give, not the screen's width.
            if (mainViewModel.settings.isSideMenuLayout() && isTablet(this@ContentFragment)) listOf(topDivider, detailsView).forEach { it.updateLayoutParams { width = 0 } }
            // The menu list gets its adapter, click handling and key handling only in the
            // side-menu layout. Otherwise nothing is attached to bottomDivider here.
            if(mainViewModel.settings.isSideMenuLayout()){
                (bottomDivider as RecyclerView).apply {
                    adapter = menuAdapter
                    // A click forwards the menu's id to onMenuSelected.
                    menuAdapter.onMenuClick = { menu ->
                        onMenuSelected(menu.id)
                    }
                    if (this is VerticalRecyclerView) {
                        setNumColumns(1)
                        // This code sits inside the side-menu branch, so that check holds and the
                        // alignment offset is 5.0f.
                        configureRowAlignment(
                            this as BaseGridView,
                            if(mainViewModel.settings.isSideMenuLayout()){
                                5.0f
                            }else {
                                40f
                            }
                        )
                        u0(false, false)
                        u0(true, true)
                        // Only key-down of D-pad LEFT is handled, and it is always consumed. If
                        // the grid's first child exists and lacks focus, it takes focus; if there
                        // is no first child, nothing moves. If that child already has focus,
                        // shadowView's offset resets and detailsView animates back to zero
                        // translation and unit scale over 300 ms.
                        setOnKeyInterceptListener { event: KeyEvent ->
                            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                val rowLeft = (topDivider as RecyclerView).getChildAt(0)
                                if (rowLeft == null || !rowLeft.hasFocus()) {
                                    rowLeft?.requestFocus()
                                } else {
                                    shadowView.apply {
                                        translationX = 0f
                                    }
                                    // Restore detailsView to its original position and scale
                                    detailsView.animate()
                                        .translationX(0f)
                                        .scaleX(1f)
                                        .scaleY(1f)
                                        .setDuration(300)
                                        .start()
                                }
                                return@setOnKeyInterceptListener true
                            } else {
                                return@setOnKeyInterceptListener false
                            }
                        }
                        // Moving the selection along the list also calls onMenuSelected, so a
                        // subclass can receive the same id from both selection and click. An
                        // out-of-range position is ignored.
                        setOnChildSelectedListener { _, _, position, _ ->
                            contentViewModel.menus.value.getOrNull(position)?.let { menu ->
                                onMenuSelected(menu.id)
                            }
                        }
                        // When focus leaves the list, it scrolls back to its first item.
                        setOnFocusInsideViewChanged { focus: Boolean ->
                            if (!focus) {
                                scrollToPosition(0)
                            }
                        }
                    } else {
                        // A plain RecyclerView menu list gets only aspect padding, with no key or
                        // selection handling.
                        requireActivity().applyAspectPadding(this)
                    }
                }
            }
        }
        // Called after every content change while the view lifecycle is active, not just the
        // first.
        contentViewModel.content.observe(viewLifecycleOwner) { onContentLoaded() }
        (binding.shadowView as ConstraintLayout).applyTopConstraint(mainViewModel.settings.isSideMenuLayout())
    }

    /**
     * Returns the panel captured in onCreateView.
     */
    final override fun getDetailsView(): DetailsView = details

    /**
     * The cast throws ClassCastException if topDivider is not a RecyclerView.
     */
    fun getRecyclerView(): RecyclerView = binding.topDivider as RecyclerView

    /**
     * Swaps the progress bar for the grid. Nothing in this class hides the grid again.
     */
    fun showRecyclerView() {
        binding.apply {
            topDivider.isVisible = true
            progressBar.isVisible = false
        }
    }

    /**
     * Launches an app if installed, otherwise shows a dialog asking to install it.
     */
    fun launchApp(app: AppItem) {
        // Throws IllegalStateException when the fragment is not attached.
        val context = requireContext()
        // Check if app is installed
        val isInstalled = context.packageManager?.getLaunchIntentForPackage(app.packageName) != null

        if (isInstalled) {
            // Launch the installed app
            val launchIntent = this.context?.packageManager?.getLaunchIntentForPackage(app.packageName)
            launchIntent?.let { startActivity(it) }
        } else {
            // The dialog is hosted in the child fragment manager. The "Install" button only shows
            // a toast, and the "Cancel" button does nothing beyond closing.
            AlertDialog().apply {
                hostManager = this@ContentFragment.childFragmentManager
                this.title = "Install ${app.name}"
                isCancelable = true
                message = "${app.name} not installed on your device. \nDo you want to install ${app.name}?"
                negativeText = "Install"
                negativeListener = {
                    Toast.makeText(this@ContentFragment.requireContext(), "Install ${app.name}", Toast.LENGTH_SHORT).show()
                }
                positiveText = "Cancel"
                positiveListener = {}
            }.show()
        }
    }

    open fun onContentLoaded() {}

    /**
     * On tablets the given manager is ignored and the grid keeps its current one.
     */
    fun applyLayoutManager(layoutManager: GridLayoutManager) {
        if(!isTablet(this))
            getRecyclerView().layoutManager = layoutManager
    }

    /**
     * The preview dialog is shown in the child fragment manager without a tag. Its callback
     * receives this fragment, 2 and the dialog itself.
     */
    fun showThemeDialog(theme: AppTheme) {
        ThemePreviewDialog(theme).apply {
            callback = SettingsMenuCallback(this@ContentFragment, 2, this)
            presenter = PlayerActionHandler(2)
        }.show(childFragmentManager, null)
    }

    /**
     * A no-op by default. It is called by auto-select, menu clicks, list selection and
     * onMenuItemClicked.
     */
    open fun onMenuSelected(menuId: Int) {}

    /** The menu entry at [index] was clicked (the sports menus' click handler). */
    fun onMenuItemClicked(index: Int) {
        // An index outside the current menus, including any index when the list is empty, does
        // nothing.
        contentViewModel.menus.value.getOrNull(index)?.let { menu -> onMenuSelected(menu.id) }
    }

    /** The side menu's controls over the main view model, as the key handlers set them. */
    val controlsViewModel: MainViewModel get() = mainViewModel

    /** The activity's shared state (icons-only side menu), as the key handlers read it. */
    fun getSharedViewModel2(): SharedViewModel = sharedViewModel

    /**
     * Both arrays are empty.
     */
    companion object {
        @JvmField
        val properties: Array<kotlin.reflect.KProperty<Any>> = arrayOf()

        /** The screen's delegated properties, as the adapter provider reads them. */
        @JvmField
        val delegatedProperties: Array<kotlin.reflect.KProperty<Any>> = arrayOf()
    }
}
