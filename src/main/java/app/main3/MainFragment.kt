/*
 * Drives the main screen's section menu. On view creation it picks a starting section and
 * publishes it, and menu picks become NavigationEvent values posted on the activity-scoped
 * MainViewModel. selectMenuItem handles the five category entries by pairing a
 * CategoryNavigationFragment with a content fragment, while showFragmentForMenu shows a single
 * fragment for any known entry. Both look entries up by index in SectionsViewModel.menuLiveData,
 * which onViewCreated fills from the fixed menus list before any selection is read. In S mode
 * neither posts a navigation event; a pick is written to MainViewModel instead.
 */
package app.main3

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.container.AppContainer
import app.coroutines.isTablet
import app.mainscreen.MainViewModel
import app.main2.SupplierFactory
import app.navigation.categories.CategoryNavigationFragment
import app.ui.catchup.CatchupChannelsFragment
import com.welbera.androidiptv.main.apps.AppsFragment
import com.welbera.androidiptv.main.favorites.FavoritesFragment
import com.welbera.androidiptv.main.guide.GuideFragment
import com.welbera.androidiptv.main.home.HomeFragment
import com.welbera.androidiptv.main.movies.MoviesFragment
import com.welbera.androidiptv.main.radio.RadioFragment
import com.welbera.androidiptv.main.recording.RecordingFragment
import com.welbera.androidiptv.main.search.SearchFragment
import com.welbera.androidiptv.main.series.SeriesFragment
import com.welbera.androidiptv.main.settings.SettingsFragment
import com.welbera.androidiptv.main.sports.SportsEventFragment
import com.welbera.androidiptv.main.sports.automated.AutoSportsFragment
import com.welbera.androidiptv.main.themes.ThemesFragment
import navigation.NavigationEvent

class MainFragment : MainFragmentBase() {
    private val appContainer = lazy(SupplierFactory(2))
    private val sectionViewModelLazy = viewModels<SectionsViewModel>()
    /**
     * Scoped to the activity through ownerProducer, so fragments with the same owner share this
     * instance, whereas the SectionsViewModel above belongs to this fragment.
     */
    private val mainViewModelLazy = viewModels<MainViewModel>(ownerProducer = { requireActivity() })

    override fun getAppContainer(): AppContainer {
        return appContainer.value as AppContainer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each of the three guarded steps runs unless S mode is on and settings.ready is true.
        if(!mainViewModel.settings.isSMode || !settings.ready) {
            if (sectionViewModel.selectedIndex == -1) {
                // This is an index into menus. It is 2, Live TV (id -4), when both
                // autoPlayLastChannel and goToFullScreen are set, and otherwise 1, Home (id -3). A
                // selection other than -1 is left as it is.
                sectionViewModel.setStartIndex(if (mainViewModel.settings.autoPlayLastChannel && mainViewModel.settings.goToFullScreen) 2 else 1)
            }
        }

        // The list is filled only while empty, so a recreated view reuses the list the view model
        // already holds.
        if(sectionViewModel.menuLiveData.value == null){
            sectionViewModel.menuLiveData.value = sectionViewModel.menus
        }

        // Publishes the selected entry both live and in the saved state. If the list is null or
        // the index is out of range, onViewCreated returns here and the Home step below is
        // skipped. apply returns the entry itself, so the elvis fires only when the entry is
        // missing.
        if(!mainViewModel.settings.isSMode || !settings.ready) {
            (sectionViewModel.menuLiveData.value
                ?: return).getOrNull(sectionViewModel.selectedIndex)?.apply {
                mainViewModel.selectedSection.value = this
                mainViewModel.savedStateHandle["selectedSection"] = this
            } ?: return
        }

        if(!mainViewModel.settings.isSMode || !settings.ready) {
            // Only a Home start gets its fragment shown directly; a Live TV start gets no fragment
            // from this method.
            if (sectionViewModel.selectedIndex == 1) {
                showFragmentForMenu(1)
            }
        }
    }

    override fun getMainViewModel(): MainViewModel {
        return mainViewModelLazy.value
    }

    override fun selectMenuItem(index: Int) {
        // A missing list or an out-of-range index is ignored.
        val menu = (sectionViewModel.menuLiveData.value ?: return).getOrNull(index) ?: return
        if(mainViewModel.settings.isSMode){
            // In S mode a pick only disables settings and publishes the entry; no navigation event
            // is posted.
            settings.setEnabled(false)
            mainViewModel.selectedSection.value = menu
            mainViewModel.savedStateHandle["selectedSection"] = menu
        }else {
            // Ids other than these five return without navigating, so Home (-3) or Search (-11) do
            // nothing here.
            val categoryType = when (menu.id) {
                -4 -> 1 // Live TV
                -7 -> 2 // Movies
                -6 -> 4 // Catch-up
                -8 -> 3 // TV Shows
                -5 -> 5 // Sports Guide
                else -> return
            }
            // Only the content class is used, because the category fragment and its bundle are
            // built below. For -5 the class comes from sportsGuide().
            val (_, contentFragment) = when (menu.id) {
                -8 -> CategoryNavigationFragment::class.java to SeriesFragment::class.java
                -7 -> CategoryNavigationFragment::class.java to MoviesFragment::class.java
                -6 -> CategoryNavigationFragment::class.java to CatchupChannelsFragment::class.java
                -5 -> CategoryNavigationFragment::class.java to sportsGuide()
                -4 -> CategoryNavigationFragment::class.java to GuideFragment::class.java
                else -> null
            } ?: return
            // Records whether this fragment's view held focus before the panes change, both in
            // memory and in the SavedStateHandle, so the value survives recreation.
            val hasFocus = view?.findFocus() != null
            sectionViewModel.hasFocus = hasFocus
            sectionViewModel.savedStateHandle["hasFocus"] = hasFocus
            if (!isTablet()) {
                settings.setVisible(false)
            }
            // This branch runs only when isSMode is false. The category list therefore goes in the
            // mainFragment slot with its categoryType, and settingsFragment stays null to null.
            val (fragmentOne, bundleOne) = if (mainViewModel.settings.isSMode) {
                null to null
            } else {
                CategoryNavigationFragment::class.java to Bundle().apply { putInt("categoryType", categoryType) }
            }
            val (fragmentTwo, bundleTwo) = if (mainViewModel.settings.isSMode) {
                CategoryNavigationFragment::class.java to Bundle().apply { putInt("categoryType", categoryType) }
            } else {
                null to null
            }

            // For example, Movies (-7) posts CategoryNavigationFragment with categoryType 2 and
            // MoviesFragment with category -1, with includeThirdInBackStack true, unlike
            // showFragmentForMenu.
            mainViewModel.navigationEvent.value = NavigationEvent(
                mainFragment = fragmentOne to bundleOne,
                settingsFragment = fragmentTwo to bundleTwo,
                thirdFragment = contentFragment to bundleOf("category" to -1),
                includeThirdInBackStack = true
            )
        }
    }

    override fun showFragmentForMenu(index: Int) {
        // Nothing is shown through this path in S mode.
        if(mainViewModel.settings.isSMode) return
        val menu = (sectionViewModel.menuLiveData.value ?: return).getOrNull(index) ?: return
        // For example, index 1 is Home (-3), which gives HomeFragment with no arguments. List-type
        // entries get category -1.
        val (fragment, bundle) = when(menu.id){
            -4 -> GuideFragment::class.java to bundleOf("category" to -1)
            -7 -> MoviesFragment::class.java to bundleOf("category" to -1)
            -8 -> SeriesFragment::class.java to bundleOf("category" to -1)
            -14 -> FavoritesFragment::class.java to null
            -11 -> SearchFragment::class.java to null
            -12 -> RecordingFragment::class.java to null
            -10 -> SettingsFragment::class.java to null
            -6 -> CatchupChannelsFragment::class.java to bundleOf("category" to -1)
            -15 -> RadioFragment::class.java to bundleOf("category" to -1)
            -3 -> HomeFragment::class.java to null
            -5 -> sportsGuide() to bundleOf("category" to -1)
            -9 -> AppsFragment::class.java to null
            -13 -> ThemesFragment::class.java to null
            -16 -> com.welbera.androidiptv.multiscreen.MultiscreenFragment::class.java to null
            else -> null
        } ?: (null to null)

        // An id outside the table posts null, which replaces any event still held.
        mainViewModel.navigationEvent.value = if (fragment != null) {
            NavigationEvent(
                mainFragment = null to null,
                settingsFragment = null to null,
                thirdFragment = fragment to bundle,
                includeThirdInBackStack = false
            )
        }else{
            null
        }
    }

    /** The sports guide the panel's config names: the scraped auto sports ("auto") or the events service's schedule. */
    private fun sportsGuide(): Class<out androidx.fragment.app.Fragment> =
        if (mainViewModel.settings.configHolder.value?.sportsGuideType == "auto") AutoSportsFragment::class.java
        else SportsEventFragment::class.java

    override fun getSectionViewModel(): SectionsViewModel {
        return sectionViewModelLazy.value
    }
}
