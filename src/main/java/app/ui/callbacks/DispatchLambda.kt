/*
 * Selects one of twelve UI callbacks through a single function type: the constructor's caseIndex
 * picks a branch of invoke, and target is the object that branch works on, cast to the type the
 * branch expects. invoke also casts its argument per branch, so a caller must pair index, target
 * and argument types correctly or get a ClassCastException. The two key-event branches return a
 * Boolean saying whether the key was consumed, and the recording branch returns whatever
 * RecordingService.handleError gives. Every other branch returns Unit, and any index outside 0
 * through 10 falls to the dialog-dismiss branch.
 */
package app.ui.callbacks

import android.view.KeyEvent
import android.view.View
import app.binding.HomeBinding
import app.details.MovieEventType
import app.dialog.ContextMenuDialog
import app.dispatch.ViewModelSupplier
import app.lists.ListCallback
import app.mainscreen.MainViewModel
import app.main2.MainFragmentSMode
import app.settings.MenuItem
import app.time.toDate
import app.update.ContentFragment
import app.util.Devices
import app.util.Event
import coil.Coil
import coil.request.ImageRequest
import com.welbera.androidiptv.main.MainFragmentMobileSMode
import com.welbera.androidiptv.main.apps.AppsFragment
import com.welbera.androidiptv.main.movies.MoviesFragment
import com.welbera.androidiptv.main.search.SearchFragment
import com.welbera.androidiptv.main.series.SeriesFragment
import com.welbera.androidiptv.views.MovieController
import com.welbera.androidiptv.player.catchup.catchupDays
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.UserConfig
import com.welbera.recording.RecordingService
import navigation.NavigationFragment
import kotlin.math.min
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class DispatchLambda(
    @JvmField val caseIndex: Int,
    @JvmField val target: Any?
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        val captured = target
        when (caseIndex) {
            0 -> {
                // Only the press half (ACTION_DOWN) of Back is handled, so the release that
                // follows returns false. Handling the press shows the main controls again and
                // returns true to consume the key.
                val event = value as KeyEvent
                if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                    (captured as SearchFragment).mainViewModel.setControlVisibility(MainViewModel.ControlVisibilityState.VISIBLE)
                    return true
                }
                return false
            }
            1 -> {
                // Unlike branch 0, Back matches here on any action, and a null event is never
                // consumed. The key is consumed only while episodes are showing.
                val event = value as KeyEvent?
                if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
                    val fragment = captured as SeriesFragment
                    // Leaving the episode view clears the flag and redraws the category list with
                    // the currently selected category. With no episodes showing, false lets the
                    // key go on.
                    if (fragment.showingEpisodes) {
                        fragment.showingEpisodes = false
                        fragment.showCategory(
                            fragment.viewModel.categories,
                            fragment.viewModel.selectedCategory.value
                        )
                        return true
                    }
                }
                return false
            }
            2 -> {
                val config = value as UserConfig?
                val imageView = (captured as HomeBinding).logo
                // A null config gives a null logo, which is still handed to the request as its
                // data.
                val logo = config?.logo
                val imageLoader = Coil.imageLoader(imageView.context)
                val builder = ImageRequest.Builder(imageView.context)
                builder.data(logo)
                builder.target(imageView)
                // Asks for the image at 150 by 100 pixels instead of the view's measured size.
                builder.size(150, 100)
                // enqueue returns at once and the logo is set into the view later, so this branch
                // returns before the image appears.
                imageLoader.enqueue(builder.build())
                return Unit
            }
            3 -> {
                // The emitted value is not used; any emission reloads the fragment.
                val unit = value as Unit?
                (captured as MainFragmentSMode).reload()
                return Unit
            }
            4 -> {
                val item = value as AppItem
                val fragment = captured as AppsFragment
                // The package name is posted to appLaunches before the APP action is dispatched to
                // the home view model, in that order.
                fragment.mainViewModel().appLaunches.postValue(Event(item.packageName, null))
                fragment.homeViewModel.dispatch(
                    MovieEventType.Action(MovieEventType.ActionType.APP, item)
                )
                return Unit
            }
            5 -> {
                // The error, possibly null, is passed with the service as receiver, and its result
                // is returned unchanged.
                val error = value as Throwable?
                return RecordingService.handleError(captured as RecordingService, error)
            }
            6 -> {
                val booleanValue = value as Boolean
                // A false value does nothing.
                if (booleanValue) {
                    val fragment = captured as ContentFragment
                    // The menu opens only when auto-open is on and either nothing is playing or
                    // the player options ask for the menu. For example, with auto-open on and
                    // playback running, it opens only if showMenu is true.
                    if (fragment.mainViewModel.settings.autoOpenMenu() &&
                        (!fragment.contentViewModel.isPlaying() || fragment.playerOptions().showMenu)
                    ) {
                        // The menu lives in the grandparent fragment, which differs between TV and mobile layouts
                        if (Devices.isTv(fragment)) {
                            // as? yields null when the grandparent is missing or of another type,
                            // and the safe call then skips the focus.
                            val parent = fragment.parentFragment?.parentFragment as? MainFragmentSMode
                            parent?.focusMenu()
                        } else {
                            val parent = fragment.parentFragment?.parentFragment as? MainFragmentMobileSMode
                            parent?.showMenu(true)
                        }
                    }
                }
                return Unit
            }
            7 -> {
                val result = value as MovieResult
                val fragment = captured as MoviesFragment
                // The two true flags and the lambda are passed through to openMovie. Whenever the
                // lambda runs, it builds a new ViewModelSupplier with index 6 and this fragment
                // and invokes it.
                fragment.openMovie(
                    result,
                    true,
                    true,
                    { ViewModelSupplier(6, fragment)() }
                )
                return Unit
            }
            8 -> {
                val list = value as MutableList<MenuItem>
                // Catch-up days are capped at 7, so the list gains at most eight entries. A
                // channel with 10 days gives count 7 and offsets 0 through 7, 0 days gives one
                // entry for today, and a negative count adds none.
                val count = min((captured as Channel).catchupDays(), 7)
                // One entry per day, from today back to `count` days ago
                for (daysLeft in count downTo 0) {
                    val now = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS)
                    // daysLeft runs from count down to 0, so dayOffset climbs 0, 1, … count. The
                    // first item is today, each next one is a day earlier, and dayOffset doubles
                    // as the item's id.
                    val dayOffset = count - daysLeft
                    val time = (now - dayOffset.toDuration(DurationUnit.DAYS)).inWholeMilliseconds
                    // Each label is the moment dayOffset days before the clock reading, shown as
                    // weekday plus day-month; for example, offset 1 gives yesterday.
                    list.add(MenuItem(dayOffset, time.toDate("EEE, dd-MM"), -1))
                }
                return Unit
            }
            9 -> {
                val list = value as List<Nothing>?
                val fragment = captured as NavigationFragment
                // The list, possibly null, goes straight to the adapter together with a
                // ListCallback built from index 6 and this fragment.
                fragment.adapter.submitList(list, ListCallback(6, fragment))
                return Unit
            }
            10 -> {
                // The clicked view is ignored; only the controller's play/pause action runs.
                val view = value as View
                (captured as MovieController).onPlayPause.invoke()
                return Unit
            }
            else -> {
                // Reached for every index other than 0 through 10. The chosen menu is not used;
                // the dialog is simply dismissed.
                val menu = value as Menu
                (captured as ContextMenuDialog).dismiss()
                return Unit
            }
        }
    }
}
