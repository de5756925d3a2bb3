/*
 * Implements a single-argument callback whose fixed id decides which screen receives the argument
 * and what it does with it. Each branch casts both the argument and the target to the types it
 * expects, and a mismatch throws ClassCastException. Ids 0 to 11 each have their own branch; any
 * other id is handled as a recording selection. The return value is always Unit.
 */
package app.filepicker

import android.view.View
import androidx.lifecycle.viewModelScope
import app.catchup.programs.ProgramsFragment
import app.chat.ChatFragment
import app.details.DetailsFragmentBase
import app.dialog.MessageDialog
import app.state2.formatRemaining
import app.utils.formatTime
import app.main2.MainFragmentSMode
import app.main2.MenuState
import app.main2.PlayerMode
import app.menu.ParentalCategoriesDialog
import app.settings.Option
import app.settings.PushNotification
import app.tasks.RunnableDispatcher
import app.utils.isCompactLayout
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.androidiptv.main.favorites.FavoritesFragment
import com.welbera.androidiptv.main.home.HomeFragment
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.main.recording.RecordingFragment
import com.welbera.androidiptv.main.sports.SportsEventFragment
import com.welbera.androidiptv.splash.SplashFragment
import com.welbera.androidiptv.views.MovieController
import com.welbera.dataprovider.models.Category
import com.welbera.dataprovider.models.Message
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.UserConfig
import com.welbera.recording.db.Recording
import java.io.File
import java.util.Locale
import details.detailsView
import kotlinx.coroutines.launch

/** Shared single-argument callback; [id] selects the action run on [target]. */
class FunctionDispatcher(val id: Int, val target: Any) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        when (id) {
            0 -> {
                val file = p1 as File
                val fragment = target as FilePickerFragment
                // currentDir must be set before refreshFiles, which reads it to choose the
                // directory.
                fragment.currentDir = file
                fragment.refreshFiles()
            }
            1 -> {
                val notification = p1 as PushNotification
                val activity = target as MainActivity
                // runOnUiThread runs the RunnableDispatcher id 2 task at once when already on the
                // UI thread; otherwise it posts the task to that thread.
                activity.runOnUiThread(RunnableDispatcher(activity, 2, notification))
            }
            2 -> {
                val list = p1 as List<Category>?
                val dialog = target as ParentalCategoriesDialog
                // A null list leaves the stored categories unchanged, but submitList(null) still
                // empties the adapter.
                if (list != null) {
                    dialog.categories = list as MutableList<Category>
                }
                dialog.adapter.submitList(list)
            }
            3 -> {
                val direction = p1 as Int
                val fragment = target as SportsEventFragment
                // Only left and right focus moves change the menu; FOCUS_UP, for example, does
                // nothing. A collapsed menu switches to icons only and the channel list takes
                // focus, while an expanded menu stays fully visible.
                if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                    if (!fragment.settings.isMenuExpanded()) {
                        fragment.menuState.setVisibility(MenuState.ControlVisibility.ICONS_ONLY)
                        fragment.channelViewModel.setFocused(true)
                    } else {
                        fragment.menuState.setVisibility(MenuState.ControlVisibility.VISIBLE)
                    }
                }
            }
            4 -> {
                val option = p1 as Option
                val fragment = target as MainFragmentSMode
                // The menu collapses only on non-compact layouts with auto-hide turned on; the
                // option is stored in every case.
                if (!fragment.isCompactLayout() && fragment.viewModel.settings.isAutoHideMenu()) {
                    fragment.menuViewModel.setExpanded(false)
                }
                fragment.viewModel.selectedOption.update(option)
            }
            5 -> {
                val program = p1 as Program
                val fragment = target as ProgramsFragment
                val view = fragment.detailsView
                view.setLine1(program.title)
                // Joins the start time, formatted with the user's chosen time format, and the
                // remaining-time text with " | ".
                view.setLine2("Started At : " + formatTime(program.startTimestamp, fragment.viewModel.settings.userPreferences.timeFormat) + " | " + program.formatRemaining)
                view.setLine3(program.description)
            }
            6 -> {
                val message = p1 as Message
                // The dialog is shown on the chat fragment's child fragment manager, without a
                // tag.
                val fragmentManager = (target as ChatFragment).childFragmentManager
                val dialog = MessageDialog()
                dialog.message = message
                dialog.show(fragmentManager, null)
            }
            7 -> {
                // A null result is ignored here, and the same holds in branches 8 and 9.
                val result = p1 as MovieResult?
                if (result != null) {
                    (target as FavoritesFragment).showMovie(result, false, false, null)
                }
            }
            8 -> {
                val config = p1 as UserConfig?
                if (config != null) {
                    (target as SplashFragment).onConfigLoaded(config)
                }
            }
            9 -> {
                val result = p1 as SeriesResult?
                if (result != null) {
                    // The HomeFragment is used through its DetailsFragmentBase type and passes its
                    // own anchorView.
                    val fragment: DetailsFragmentBase = target as HomeFragment
                    fragment.showSeries(result, false, false, fragment.anchorView, null)
                }
            }
            10 -> {
                // The argument is only cast to View and otherwise unused; onExternalPlayer takes
                // no argument.
                p1 as View
                (target as MovieController).onExternalPlayer()
            }
            11 -> {
                val fragment = target as LivePlayerFragment
                val viewModel = fragment.viewModel
                val index = (p1 as Int?)!!
                // playChannel runs in a coroutine on the view model's scope, so the player can
                // switch to fullscreen before playChannel completes.
                viewModel.viewModelScope.launch { viewModel.playChannel(index) }
                fragment.viewModel.setPlayerMode(PlayerMode.FULLSCREEN)
            }
            else -> {
                // Any id outside 0 to 11 lands here, so the target must be a RecordingFragment.
                val recording = p1 as Recording
                val fragment = target as RecordingFragment
                fragment.viewModel.selection.update(recording)
                val statusText = fragment.binding.txtStatus
                statusText.visibility = View.VISIBLE
                // Capitalises the first character of the status for display using the default
                // locale, so "failed" becomes "Failed"; an empty status stays empty.
                statusText.text = recording.status.replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                }
            }
        }
        // Every branch reaches this line, so callers always get Unit back.
        return Unit
    }
}
