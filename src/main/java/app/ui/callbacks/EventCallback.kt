/*
 * Dispatches list clicks, dialog results, config loads and key events to screen actions selected
 * by `kind`, casting `owner` and the argument to the types each branch needs. Most branches hand
 * the work to a fragment's view model or adapter. The auth branch either opens the maintenance
 * screen or starts authorization, feeding each AuthResult to AuthStateCallback. The favorites
 * branch returns a Boolean telling the caller whether the key was consumed, and the other branches
 * return Unit.
 */
package app.ui.callbacks

import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.auth.AuthStateCallback
import app.auth.AuthorizeJob
import app.details.DetailsViewModel
import app.dialog.AutoPlayChannelDialog
import app.menu.ParentalCategoriesDialog
import coil.load
import com.welbera.androidiptv.R
import com.welbera.androidiptv.auth.AuthFragment
import com.welbera.androidiptv.auth.AuthObserverAdapter
import core.AuthResult
import com.welbera.androidiptv.main.favorites.FavoritesFragment
import com.welbera.androidiptv.main.radio.RadioFragment
import com.welbera.androidiptv.main.search.SearchFragment
import com.welbera.androidiptv.main.series.SeriesFragment
import com.welbera.androidiptv.main.settings.SettingsFragment
import com.welbera.androidiptv.main.themes.ThemesFragment
import com.welbera.androidiptv.views.MovieController
import com.welbera.dataprovider.models.Category
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.SearchResult
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.UserConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.state2.parseDateToMillis
import details.detailsView

class EventCallback(
    val kind: Int,
    val owner: Any
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val event = p1 as SearchResult
                val fragment = owner as SearchFragment

                // Movies and series post a details request with their id. Live results instead
                // clear the details pane and the navigation state. Any other type does nothing.
                when (event.type) {
                    "movie" -> fragment.detailsViewModel.post(
                        DetailsViewModel.Event(
                            DetailsViewModel.ContentType.MOVIE,
                            event.id
                        )
                    )
                    "live" -> {
                        fragment.detailsView.clearText()
                        fragment.mainViewModel.navigationState.value = null
                    }
                    "series" -> fragment.detailsViewModel.post(
                        DetailsViewModel.Event(
                            DetailsViewModel.ContentType.SERIES,
                            event.id
                        )
                    )
                }
            }
            1 -> {
                val result = p1 as SeriesResult
                val fragment = owner as SeriesFragment
                // Opens the chosen series with the player action.
                fragment.openSeriesAction(
                    result.seriesId,
                    fragment.ACTION_PLAYER
                )
            }
            2 -> {
                val settings = p1 as AutoPlayChannelDialog.AutoPlaySettings
                val viewModel = (owner as SettingsFragment).detailsViewModel
                // All three settings from the one dialog result are applied in turn.
                viewModel.updateAutoPlayLastChannel(settings.autoPlayLastChannel)
                viewModel.updateAutoPlayLockedChannel(settings.autoPlayLockedChannel)
                viewModel.toggleFullScreen(settings.isFullScreen)
            }
            3 -> {
                val category = p1 as Category
                val viewModel = (owner as ParentalCategoriesDialog).viewModel
                // The toggle runs in the view model's scope, and failures go to the view model's
                // `handler`.
                viewModel.toggleCategoryLockState(category)
            }
            4 -> {
                val config = p1 as UserConfig?
                val fragment = owner as AuthFragment
                // A null config leaves the screen unchanged.
                if (config != null) {
                    val maintenance = config.maintenance
                    // Maintenance applies only when the status is "enabled" in any letter case and
                    // its expiration, parsed as yyyy-MM-dd HH:mm:ss, is still in the future. For
                    // example, "Enabled" expiring in an hour sends the user to the maintenance
                    // screen and skips the logo and authorization below.
                    if (maintenance != null &&
                        maintenance.status.lowercase() == "enabled" &&
                        maintenance.expiration.parseDateToMillis("yyyy-MM-dd HH:mm:ss") > System.currentTimeMillis()
                    ) {
                        fragment.findNavController().navigate(R.id.action_authFragment_to_maintenanceFragment, Bundle())
                        return Unit
                    }
                    fragment.binding.posterImage.load(config.logo) {
                        size(300, 200)
                    }
                    // Authorization runs on the IO dispatcher inside a liveData block, which keeps
                    // running for 5000 ms after it loses its last active observer. Each emitted
                    // AuthResult goes to AuthStateCallback kind 0 while the view lifecycle is
                    // active.
                    liveData(Dispatchers.IO, 5000L, AuthorizeJob(fragment.viewModel, null))
                        .observe(
                            fragment.viewLifecycleOwner,
                            AuthObserverAdapter<AuthResult> { AuthStateCallback(0, fragment)(it) }
                        )
                }
            }
            5 -> {
                val themes = p1 as List<*>
                val fragment = owner as ThemesFragment
                // Highlighting comes after the items are set, so the first item exists by then.
                fragment.adapter.setItems(themes)
                fragment.adapter.highlightFirstItem()
            }
            6 -> {
                val event = p1 as KeyEvent
                val fragment = owner as FavoritesFragment
                // A value of -1 means no item is being moved, so the key is left unconsumed. Any
                // other value, null included, handles the key.
                when (fragment.detailsViewModel.activeMenuIndex.value) {
                    -1 -> {
                        return false
                    }
                    else -> {
                        // Only a key release moves an item, but a key press is still reported as
                        // consumed below.
                        if (event.action == KeyEvent.ACTION_UP) {

                            // A null index is treated as position 0.
                            val selectedIndex = fragment.detailsViewModel.activeMenuIndex.value ?: 0

                            when (event.keyCode) {
                                KeyEvent.KEYCODE_BACK -> {
                                    fragment.updateOrder()
                                }
                                KeyEvent.KEYCODE_DPAD_UP -> {
                                    // Up moves the item five places back when that stays in range:
                                    // index 7 goes to 2, while index 3 stays put. The adapter data
                                    // is moved first, then the move is announced, and then the
                                    // active index follows the item.
                                    if (selectedIndex > 4) {
                                        fragment.adapter.moveItem(selectedIndex, selectedIndex - 5)
                                        fragment.adapter.notifyItemMoved(selectedIndex, selectedIndex - 5)
                                        fragment.detailsViewModel.activeMenuIndex.value = selectedIndex - 5
                                    }
                                }

                                KeyEvent.KEYCODE_DPAD_DOWN -> {
                                    // Down mirrors up: with 12 items, index 6 goes to 11 but index
                                    // 7 stays.
                                    if (selectedIndex < fragment.adapter.items.size - 5) {
                                        fragment.adapter.moveItem(selectedIndex, selectedIndex + 5)
                                        fragment.adapter.notifyItemMoved(selectedIndex, selectedIndex + 5)
                                        fragment.detailsViewModel.activeMenuIndex.value = selectedIndex + 5
                                    }
                                }

                                KeyEvent.KEYCODE_DPAD_LEFT -> {
                                    if (selectedIndex > 0) {
                                        fragment.adapter.moveItem(selectedIndex, selectedIndex - 1)
                                        fragment.adapter.notifyItemMoved(selectedIndex, selectedIndex - 1)
                                        fragment.detailsViewModel.activeMenuIndex.value = selectedIndex - 1
                                    }
                                }

                                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                    // Right stops at the last item, so with 12 items index 11 does
                                    // not move.
                                    if (selectedIndex < fragment.adapter.items.size - 1) {
                                        fragment.adapter.moveItem(selectedIndex, selectedIndex + 1)
                                        fragment.adapter.notifyItemMoved(selectedIndex, selectedIndex + 1)
                                        fragment.detailsViewModel.activeMenuIndex.value = selectedIndex + 1
                                    }
                                }
                            }

                        }
                        return true
                    }
                }
            }
            7 -> {
                (owner as MovieController).onAspectRatio()
            }
            else -> {
                val channel = p1 as Channel
                // The radio channel is identified by its stream id.
                val fragment = owner as RadioFragment
                // Posts a radio details request to the fragment's view model.
                fragment.viewModel.post(
                    DetailsViewModel.Event(
                        DetailsViewModel.ContentType.RADIO,
                        channel.streamId
                    )
                )
            }
        }
        return Unit
    }
}
