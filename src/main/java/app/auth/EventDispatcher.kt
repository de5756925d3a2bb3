/*
 * Routes callbacks from many screens through one function object. Each instance pairs an integer
 * kind with a target screen or object. invoke casts the incoming value and the target to the types
 * that kind expects, and a mismatch throws ClassCastException at the cast. Depending on the kind,
 * it then navigates, shows a dialog, updates a view model or launches a coroutine. Most kinds
 * return Unit, kinds 8 and 13 return a Boolean telling the caller whether the key event was
 * consumed, and kinds 11 and 12 return a text line; private extensions at the end supply the names
 * some branches use.
 */
package app.auth

import app.ui.callbacks.DispatchLambda
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import app.catchup.programs.ProgramsFragment
import app.player.controller.ControllerState
import app.player.controller.LiveControllerViewModel
import app.preview.LivePlayerViewModel
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.androidiptv.auth.AuthFragment
import com.welbera.androidiptv.main.favorites.FavoritesFragment
import com.welbera.androidiptv.main.home.HomeFragment
import com.welbera.androidiptv.main.movies.MoviesFragment
import com.welbera.androidiptv.main.preview.LivePlayerFragment
import com.welbera.androidiptv.main.recording.RecordingFragment
import com.welbera.androidiptv.main.themes.ThemesFragment
import com.welbera.androidiptv.player.series.SeriesPlayerFragment
import com.welbera.androidiptv.views.MovieController
import com.welbera.dataprovider.models.AppTheme
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.Program
import com.welbera.recording.db.Recording
import common.isTvDevice
import app.coroutines.tryOpenExternalPlayer
import common.showErrorDialog
import controller.toggleControls
import core.AuthResult
import core.buildCatchupUrl
import app.dialog.ContextMenuDialog
import handlers.TaskDispatcher
import java.util.ArrayList
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.SerialDescriptor
import live.ChannelDownJob
import live.ChannelUpJob
import navigation.MenuFragment
import options.OptionItem
import options.SelectedOption
import panels.PanelFragment
import recordings.DeleteRecordingAction
import recordings.KeepRecordingAction
import app.main2.PlaybackMode as ScreenMode
import sidebar.SidebarFragment

// Shared callback; kind selects which screen handles the value.
class EventDispatcher(val kind: Int, val target: Any) : (Any?) -> Any? {
    /**
     * Any kind outside 0 through 13 falls to the final branch, so for such a kind the value must
     * be a Recording and the target a RecordingFragment.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Handles a finished login. Success triggers a configuration fetch and then navigates
            // to one of four destinations. A redirect goes to its own destination, and every
            // failure result shows an error dialog that offers the fragment's retry and login
            // callbacks.
            0 -> {
                val result = value as AuthResult
                val fragment = target as AuthFragment
                // In the branch for server trouble, ServerError is matched by type while
                // NetworkError is matched by equality, so both share one dialog.
                when (result) {
                    is AuthResult.Success -> {
                        // Signed in: the panel's configuration is fetched again in the background.
                        com.welbera.androidiptv.workmanager.SyncScheduler.onConfig(fragment.requireContext())
                        // The destination depends on two tests, device type first and then the
                        // remembered-login setting; for example, a TV with rememberLogin false
                        // takes the second id below.
                        if (isTvDevice(fragment)) {
                            if (fragment.viewModel.rememberLogin) {
                                NavHostFragment.findNavController(fragment).navigate(2131361882, null)
                            } else {
                                NavHostFragment.findNavController(fragment).navigate(2131361883, null)
                            }
                        } else if (fragment.viewModel.rememberLogin) {
                            NavHostFragment.findNavController(fragment).navigate(2131361881, null)
                        } else {
                            NavHostFragment.findNavController(fragment).navigate(2131361880, null)
                        }
                    }
                    is AuthResult.Redirect -> NavHostFragment.findNavController(fragment).navigate(2131361879, null)
                    is AuthResult.InvalidLogin -> showErrorDialog(
                        fragment, "Invalid Login",
                        "You entered incorrect login details. Please try with correct details",
                        fragment.onRetry, fragment.onLogin
                    )
                    is AuthResult.InvalidDns -> showErrorDialog(
                        fragment, "Invalid DNS Code",
                        "You entered incorrect DNS Code. Please try with correct code",
                        fragment.onRetry, fragment.onLogin
                    )
                    is AuthResult.Expired -> showErrorDialog(
                        fragment, "Account Expired",
                        "Your account is expired. Please renew your subscription or try again",
                        fragment.onRetry, fragment.onLogin
                    )
                    is AuthResult.ServerError, AuthResult.NetworkError -> showErrorDialog(
                        fragment, "Server Error",
                        "We couldn't reach server at the moment. Please try again later",
                        fragment.onRetry, fragment.onLogin
                    )
                    is AuthResult.Restricted -> showErrorDialog(
                        fragment, "Restricted Access",
                        "You are restricted from using the app. Please contact your service provider",
                        fragment.onRetry, fragment.onLogin
                    )
                }
                return Unit
            }

            // The click job runs in the fragment's lifecycle scope, so it is cancelled when the
            // fragment's lifecycle is destroyed.
            1 -> {
                val menu = value as Menu
                val fragment = target as MenuFragment
                fragment.lifecycleScope.launch(block = MenuFragment.MenuClickJob(fragment, menu, null))
                return Unit
            }

            2 -> {
                val menu = value as Menu
                // onItemSelected may be null; in that case the selection is dropped without error.
                val callback = (target as ContextMenuDialog).onItemSelected
                callback?.invoke(menu)
                return Unit
            }

            3 -> {
                val theme = value as AppTheme
                (target as ThemesFragment).applyTheme(theme)
                return Unit
            }

            4 -> {
                val program = value as Program
                val fragment = target as ProgramsFragment
                // With no view attached, hasFocus cannot be asked and false is stored instead.
                fragment.viewModel.hadFocus = fragment.view?.hasFocus() ?: false
                // An empty external player means playback stays inside the app
                if (fragment.mainViewModel().settings.catchupPlayer.packageName == "") {
                    // TV and other devices go to different destinations, but both receive the same
                    // bundle: the program id under "catchup" and the fragment's channel id under
                    // "channel".
                    if (isTvDevice(fragment)) {
                        val navController = NavHostFragment.findNavController(fragment)
                        val catchupId = program.id
                        val channel = fragment.channelId
                        val bundle = Bundle()
                        bundle.putInt("catchup", catchupId)
                        bundle.putInt("channel", channel)
                        navController.navigate(2131361935, bundle)
                    } else {
                        val navController = NavHostFragment.findNavController(fragment)
                        val catchupId = program.id
                        val channel = fragment.channelId
                        val bundle = Bundle()
                        bundle.putInt("catchup", catchupId)
                        bundle.putInt("channel", channel)
                        navController.navigate(2131361925, bundle)
                    }
                } else {
                    // Both user and server must be set when an external catchup player is
                    // configured; otherwise the !! throws NullPointerException.
                    val user = fragment.mainViewModel().settings.user!!
                    val server = fragment.mainViewModel().settings.server!!
                    val url = buildCatchupUrl(program, user, server, fragment.channelId, -1L, -1L)
                    // If no URL can be built, nothing opens and no message is shown.
                    if (url != null) {
                        fragment.requireActivity().tryOpenExternalPlayer(url, fragment.mainViewModel().settings.catchupPlayer.packageName)
                    }
                }
                return Unit
            }

            5 -> {
                // A null channel is ignored, and the call still returns Unit.
                val channel = value as Channel?
                if (channel != null) {
                    (target as FavoritesFragment).favoritesViewModel.playChannel(channel)
                }
                return Unit
            }

            6 -> {
                val episode = value as Episode
                val fragment = target as SeriesPlayerFragment
                // Passes the chosen episode's position in the current list together with that
                // list. If the episode is not in the list, indexOf yields -1 and that value is
                // passed on.
                fragment.viewModel.setEpisodes(
                    fragment.viewModel.episodesState.value.episodes.indexOf(episode),
                    fragment.viewModel.episodesState.value.episodes
                )
                // Runs only after the view model holds the new index and list.
                fragment.playEpisode()
                return Unit
            }

            7 -> {
                // A null result is ignored; otherwise the movie is opened from the home screen.
                val result = value as MovieResult?
                if (result != null) {
                    (target as HomeFragment).openMovie(result, false, false, null)
                }
                return Unit
            }

            // Returns true only when Back arrives while the movie grid is filtered. In that case
            // the filter is cleared and the grid reloads the current category with a null second
            // argument. Every other event returns false, so the caller passes it on.
            8 -> {
                val event = value as KeyEvent?
                // Back leaves the filtered list and shows the full one again
                if (event != null && event.keyCode == 4) {
                    val fragment = target as MoviesFragment
                    if (fragment.isFiltered) {
                        fragment.isFiltered = false
                        fragment.updateData(fragment.viewModel.category, null)
                        return true
                    }
                }
                return false
            }

            9 -> {
                val option = value as SelectedOption?
                val fragment = target as SidebarFragment
                // A null option, or one whose id is not 0 through 5, does nothing.
                if (option != null) {
                    when (option.id) {
                        0 -> {
                            // The safe cast skips the toggle when the host activity is not a
                            // MainActivity.
                            val activity = fragment.requireActivity() as? MainActivity
                            activity?.toggleMenu()
                        }

                        1 -> {
                            val mainViewModel = fragment.mainViewModel()
                            // The breadcrumb is left before the sync starts, so it precedes any
                            // error report raised during the sync.
                            com.bugsnag.android.Bugsnag.leaveBreadcrumb("Using Force Sync to update playlist")
                            mainViewModel.forceSync()
                            // The source is set to an empty value first and then set again, so it
                            // passes through a different value before the second call.
                            fragment.mainViewModel().setSource("")
                            fragment.mainViewModel().setSource(fragment.mainViewModel().source)
                            Toast.makeText(fragment.requireContext(), "Update Started", Toast.LENGTH_SHORT).show()
                        }

                        2 -> {
                            // The selection is cleared before the back press is dispatched.
                            fragment.mainViewModel().selectedItem.value = null
                            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                        }

                        // The destination is chosen the same way as after login, by device type
                        // and then by the remembered-login setting. Remembered logins navigate
                        // through MainActivity's controller, and that cast throws if the host is
                        // another activity; the others use the fragment's own controller.
                        3 -> if (isTvDevice(fragment)) {
                            if (fragment.mainViewModel().settings.rememberLogin()) {
                                (fragment.requireActivity() as MainActivity).navController.navigate(2131361933, null)
                            } else {
                                NavHostFragment.findNavController(fragment).navigate(2131361938, null)
                            }
                        } else if (fragment.mainViewModel().settings.rememberLogin()) {
                            (fragment.requireActivity() as MainActivity).navController.navigate(2131361923, null)
                        } else {
                            NavHostFragment.findNavController(fragment).navigate(2131361928, null)
                        }

                        4 -> {
                            // The sidebar is collapsed before the player is switched to full
                            // screen.
                            fragment.sidebarViewModel().setCollapsed(true)
                            fragment.playerViewModel.setScreenMode(ScreenMode.FULLSCREEN)
                        }

                        5 -> {
                            val transaction = fragment.parentFragmentManager.beginTransaction()
                            // The fragment is added by class, with no arguments and no tag.
                            transaction.add(PanelFragment::class.java, null, null)
                            // This commit still goes ahead after the fragment manager's state has
                            // been saved, but the change can then be lost when state is restored.
                            transaction.commitAllowingStateLoss()
                        }
                    }
                }
                return Unit
            }

            10 -> {
                // The view is only cast, and the cast throws if the value is not a View; the
                // tapped view itself is not used.
                value as View
                (target as MovieController).onInfo()
                return Unit
            }

            11 -> {
                val index = value as Int
                val descriptor = target as SerialDescriptor
                // Formats one element as name and type; for example, an element "id" whose
                // descriptor has serialName "kotlin.Int" gives "id: kotlin.Int". An index outside
                // the descriptor's elements throws.
                return "${descriptor.getElementName(index)}: ${descriptor.getElementDescriptor(index).serialName}"
            }

            12 -> {
                val index = value as Int
                val descriptor = target as SerialDescriptor
                // Builds the same line as kind 11 from the descriptor's element at the given
                // index.
                return "${descriptor.getElementName(index)}: ${descriptor.getElementDescriptor(index).serialName}"
            }

            13 -> {
                val event = value as KeyEvent
                // Events whose action is not 0 return false straight away, so only that action
                // reaches the key handling below.
                if (event.action != 0) return false
                val fragment = target as LivePlayerFragment
                // While the overlay shows, only back or escape is handled here, by hiding it.
                // Every other key returns false so the overlay's own views receive it.
                if (fragment.controllerViewModel().state.value.overlayVisible) {
                    if (event.keyCode == 4 || event.keyCode == 111) {
                        fragment.controllerViewModel().hideOverlay()
                        return true
                    }
                    return false
                }
                when (event.keyCode) {
                    // back / escape
                    4, 111 -> {
                        // Back hides the controls only when the player is full screen and the
                        // controls are showing. Otherwise it returns false, and the key goes on to
                        // the activity.
                        val mode = fragment.playerViewModel().screenMode.value
                        if (mode == ScreenMode.FULLSCREEN && fragment.controllerViewModel().state.value.controlsVisible) {
                            fragment.controllerViewModel().hideControls()
                            return true
                        }
                        return false
                    }
                    // space / DPAD center
                    62, 23 -> toggleControls(fragment.controllerViewModel())
                    // media play-pause
                    85 -> fragment.togglePlayback()
                    // media next / DPAD right
                    87, 22 -> fragment.playerViewModel().seeker.forward()
                    // media previous / DPAD left
                    88, 21 -> fragment.playerViewModel().rewind()
                    // media play
                    126 -> if (!fragment.player.isPlaying()) {
                        // Play starts playback only when it is stopped, so repeated presses do
                        // nothing.
                        fragment.player.play()
                    }
                    // media pause
                    127 -> if (fragment.player.isPlaying()) {
                        // Pause acts only while playing.
                        fragment.player.pause()
                    }
                    // channel up / DPAD up
                    166, 19 -> {
                        val viewModel = fragment.playerViewModel()
                        // The channel change runs in the player view model's scope, which is
                        // cancelled when that view model is cleared.
                        viewModel.viewModelScope.launch(block = ChannelUpJob(viewModel, null) as suspend CoroutineScope.() -> Unit)
                    }
                    // channel down / DPAD down
                    167, 20 -> {
                        val viewModel = fragment.playerViewModel()
                        // Channel down is launched the same way as channel up, in the view model's
                        // scope.
                        viewModel.viewModelScope.launch(block = ChannelDownJob(viewModel, null) as suspend CoroutineScope.() -> Unit)
                    }
                    else -> return false
                }
                // Every key listed above other than back and escape reaches here and counts as
                // consumed.
                return true
            }

            else -> {
                // Builds and shows a context menu for one recording, with the recording's title as
                // the dialog title.
                val recording = value as Recording
                val dialog = ContextMenuDialog()
                dialog.title = recording.title
                // Each selection in the dialog is forwarded to a DispatchLambda of kind 11 bound
                // to this dialog.
                dialog.onItemSelected = { DispatchLambda(11, dialog)(it) }
                val fragment = target as RecordingFragment
                // One delete action is built up front and shared by the completed and canceled
                // entries.
                val deleteAction = DeleteRecordingAction(fragment, recording, 1)
                val items = ArrayList<OptionItem>()
                // The status string selects the entries. Any status not listed leaves the list
                // empty, and the dialog is still shown with only its title.
                when (recording.status) {
                    "completed" -> {
                        items.add(OptionItem(1, "Watch", onClick = KeepRecordingAction(fragment, recording, 1)))
                        items.add(OptionItem(2, "Delete", onClick = deleteAction))
                    }

                    "scheduled" -> items.add(OptionItem(3, "Cancel", onClick = TaskDispatcher(fragment, recording, 5)))

                    "canceled" -> items.add(OptionItem(2, "Delete", onClick = deleteAction))

                    "running" -> {
                        items.add(OptionItem(3, "Stop And Delete", onClick = DeleteRecordingAction(fragment, recording, 0)))
                        items.add(OptionItem(4, "Stop And Save", onClick = KeepRecordingAction(fragment, recording, 0)))
                    }
                }
                dialog.setItems(items)
                // The dialog is shown through the fragment's child fragment manager.
                dialog.show(fragment.childFragmentManager, null)
                return Unit
            }
        }
    }
}

// The live player's view models under the names its key handler (kind 13) uses: the overlay is
// the controls (LiveControllerFragment's overlay view), whose buttons take the other keys while
// they show and which Back closes first.
private fun LivePlayerFragment.controllerViewModel() = previewViewModel

/**
 * The view model that kind 13 asks for screen mode, seeking, rewinding and channel changes.
 */
private fun LivePlayerFragment.playerViewModel() = livePlayerViewModel

/**
 * Reads the controller state's isControlsVisible flag.
 */
private val ControllerState.overlayVisible get() = isControlsVisible

private val ControllerState.controlsVisible get() = isControlsVisible

/**
 * Hiding the overlay is done by hiding the controls.
 */
private fun LiveControllerViewModel.hideOverlay() = hideControls()

/**
 * Gives kind 13 the screen mode, whose value it compares with full screen.
 */
private val LivePlayerViewModel.screenMode get() = playbackModeState

// The movie grid shows a search result instead of the category while the search is active.
private var MoviesFragment.isFiltered: Boolean
    get() = searchActive
    set(value) {
        // Writes straight through to searchActive; kind 8 sets it to false before reloading the
        // category.
        searchActive = value
    }

/**
 * Hands the whole list to setMenuItems, which kind 14 and above call once before showing the
 * dialog.
 */
private fun ContextMenuDialog.setItems(items: List<OptionItem>) = setMenuItems(items)
