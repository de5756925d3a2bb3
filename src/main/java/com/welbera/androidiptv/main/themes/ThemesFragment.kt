/*
 * Shows app themes in a three-column grid and opens a preview dialog for a chosen one. On view
 * creation it attaches the picker's select and click listeners, hides the main content and closes
 * the sidebar of the grandparent screen if that content is showing, then observes the view model's
 * theme list and asks it to load.
 */
package com.welbera.androidiptv.main.themes

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalRecyclerView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.auth.DispatchingCallback
import app.auth.EventDispatcher
import app.ui.callbacks.EventCallback
import com.welbera.androidiptv.main.MainFragmentMobileSMode
import app.coroutines.isTablet
import app.main2.MainFragmentSMode
import movies.MovieViewModelHolder
import picker.ThemePickerFragment
import app.themes.BaseThemeFragment
import app.themes.ThemesViewModel
import app.update.BaseViewModel
import app.callbacks2.SettingsMenuCallback
import com.welbera.dataprovider.models.AppTheme
import theme.preview.ThemePreviewDialog

class ThemesFragment : BaseThemeFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Created on first access, and the same instance is reused each time onViewCreated attaches it
     * as the recycler's adapter.
     */
    val adapter: ThemePickerFragment by lazy {
        ThemePickerFragment()
    }

    val viewModel: ThemesViewModel by viewModels()

    private val themeSelectListener = DispatchingCallback(3, this)

    private val themeClickListener = EventDispatcher(3, this)

    /**
     * One ThemesViewModel instance backs both base-class hooks, so holder and theme provider
     * always agree.
     */
    override val viewModelHolder: MovieViewModelHolder
        get() = viewModel

    override val themeProvider: BaseViewModel?
        get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both listeners are set before the adapter is attached to the recycler below.
        adapter.selectListener = themeSelectListener
        adapter.clickListener = themeClickListener

        // Only visible content triggers the hide and the sidebar change; otherwise the screen is
        // left as it is.
        mainFragmentState.let {
            if (it.content.isVisible()) {
                it.setContentVisible(false)

                // Close the menu of the enclosing main screen
                if (this.isTablet()) {
                    (parentFragment?.parentFragment as? MainFragmentSMode)?.hideSidebar()
                } else {
                    (parentFragment?.parentFragment as? MainFragmentMobileSMode)?.toggleSidebar(true)
                }
            }
        }

        val recycler = recyclerView
        // The grid span and setNumColumns use the same count, 3, so either layout path gives three
        // columns.
        setLayoutManager(GridLayoutManager(requireContext(), 3))
        recycler.adapter = adapter

        if (recycler is VerticalRecyclerView) {
            recycler.setNumColumns(3)
        }

        // Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed and
        // added again when it is recreated.
        viewModel.themes.observe(viewLifecycleOwner) { EventCallback(5, this)(it) }

        viewModel.loadThemes()
    }

    /** A theme clicked: its preview opens; choosing it there writes it and restarts (SettingsMenuCallback kind 2). */
    fun applyTheme(theme: AppTheme) {
        // Shown through childFragmentManager, so the dialog belongs to this fragment, and its
        // callback holds both this fragment and the dialog.
        ThemePreviewDialog(theme).apply {
            callback = SettingsMenuCallback(this@ThemesFragment, 2, this)
        }.show(childFragmentManager, null)
    }
}
