/*
 * Supplies a value chosen by `type` from a target cast to match. The values are main view models
 * scoped to the owner that fits the S-mode layout, a recorder, a swipe helper for favorites, the
 * home screen's history, and parent fragments of player screens. Two cases act only for their
 * effect and return `Unit`. A target of the wrong class fails with `ClassCastException`.
 */
package app.dispatch

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import app.callbacks3.ExoMediaPlayer
import app.dialog.SearchItemDialog
import app.mainscreen.MainViewModel
import com.welbera.androidiptv.main.favorites.FavoritesFragment
import com.welbera.androidiptv.main.guide.GuideFragment
import com.welbera.androidiptv.main.home.HomeViewModel
import com.welbera.androidiptv.main.movies.MoviesFragment
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.main.preview.controller.LiveControllerFragment
import com.welbera.androidiptv.main.series.episodes.EpisodesFragment
import com.welbera.recording.RecordingService

// type selects the supplied value; target is the object it is taken from
class ViewModelSupplier(val type: Int, val target: Any?) : () -> Any? {

    override fun invoke(): Any? {
        val target = this.target
        return when (type) {
            0 -> {
                val fragment = target as EpisodesFragment
                val value = if (fragment.setting.isSMode) {
                    // In S mode the view model is scoped to the parent fragment, and otherwise to
                    // the activity. Calling `.value` on the lazy creates or fetches it at once.
                    fragment.viewModels<MainViewModel>(ownerProducer = { fragment.requireParentFragment() }).value
                } else {
                    fragment.viewModels<MainViewModel>(ownerProducer = { fragment.requireActivity() }).value
                }
                value
            }
            1 -> {
                val player = target as ExoMediaPlayer
                // This blocks the calling thread for five seconds after starting playback. It then
                // seeks by the negative of the position read after the wait. Any throwable is
                // printed and swallowed.
                try {
                    player.play()
                    Thread.sleep(5000L)
                    player.seekBy(-player.position)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
                Unit
            }
            2 -> RecordingService.createRecorder(target as RecordingService)
            3 -> {
                val callback = FavoritesFragment.ItemTouchCallback(target as FavoritesFragment)
                // An `ItemTouchHelper` only acts once the caller attaches it to a `RecyclerView`.
                ItemTouchHelper(callback)
            }
            4 -> {
                val fragment = target as GuideFragment
                // In S mode the guide lies in the dashboard's NavHostFragment; the view model is the
                // S-mode main screen's, the NavHostFragment's parent.
                val value = if (fragment.setting.isSMode) {
                    fragment.viewModels<MainViewModel>(ownerProducer = { fragment.requireParentFragment().requireParentFragment() }).value
                } else {
                    fragment.viewModels<MainViewModel>(ownerProducer = { fragment.requireActivity() }).value
                }
                value
            }
            5 -> (target as HomeViewModel).historyRepository.store.getHistory()
            6 -> {
                val fragment = target as MoviesFragment
                // The dialog is shown in the fragment's child manager under the tag
                // "SearchItemDialog", and a chosen result goes to `onSearchResultSelected`.
                fragment.childFragmentManager.let { manager ->
                    SearchItemDialog(
                            "Search Movies",
                            "movie",
                            fragment::onSearchResultSelected
                    ).show(manager, "SearchItemDialog")
                }
                Unit
            }
            // `requireParentFragment` throws `IllegalStateException` when there is no parent. The
            // controller sits one level deeper than the player, so its case climbs two parents.
            7 -> (target as LivePlayerFragment).requireParentFragment()
            else -> (target as LiveControllerFragment).requireParentFragment().requireParentFragment()
        }
    }
}
