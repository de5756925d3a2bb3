/*
 * Dispatches item clicks and dialog button presses for several screens through one function
 * object: kind picks the branch, and target is cast to the screen or callback that branch needs.
 * Kind 0 passes a chosen sports event to the view model's request flow. Kind 1 routes a
 * home-screen item by its class and type string to the matching load or open call. Kinds 2 and 3
 * run a retry or a stored callback and then dismiss the dialog, and any other kind dismisses and
 * finishes the hosting activity. A kind paired with the wrong target fails its cast with
 * ClassCastException.
 */
package ui.sports

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.coroutines.sendIn
import app.dialog.NotificationDialog
import app.settings.PushNotification
import com.welbera.androidiptv.main.home.HomeFragment
import com.welbera.androidiptv.main.sports.automated.AutoSportsFragment
import com.welbera.androidiptv.start.StartActivity
import com.welbera.dataprovider.models.AutoSportsEvent
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.History
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.SectionItem
import com.welbera.dataprovider.models.SeriesResult

/**
 * Item-click and dialog-button callbacks of several screens; [kind] selects
 * which one runs against [target].
 */
class ActionHandler(val kind: Int, val target: Any?) : (Any?, Any?) -> Unit {
    /**
     * For the dialog kinds, first is the dialog; for kinds 0 and 1, second is the clicked item.
     */
    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            0 -> {
                val event = second as AutoSportsEvent
                val viewModel = (target as AutoSportsFragment).sportsViewModel
                // The event goes into eventRequests, where the view model waits for 250 ms without
                // a new request and then loads details only for the latest one.
                viewModel.eventRequests.sendIn(viewModel.viewModelScope, event)
            }

            1 -> {
                val fragment = target as HomeFragment
                when (second) {
                    is SectionItem -> when (second.type) {
                        "series" -> fragment.homeViewModel.loadSeries(second.reference)

                        "app" -> {
                            // An app already in the view model's map opens at once; a missing one
                            // is fetched by loadApp with the whole section item.
                            val app = fragment.homeViewModel.apps[second.reference]
                            if (app != null) {
                                fragment.openApp(app)
                            } else {
                                fragment.homeViewModel.loadApp(second)
                            }
                        }

                        "live" -> fragment.homeViewModel.loadChannel(second.reference)

                        "movie" -> fragment.homeViewModel.loadMovie(second.reference)

                        "theme" -> {
                            // Themes follow the same cache-first rule as apps: a known theme is
                            // applied directly, otherwise loadTheme fetches it.
                            val theme = fragment.homeViewModel.themes[second.reference]
                            if (theme != null) {
                                fragment.applyTheme(theme)
                            } else {
                                fragment.homeViewModel.loadTheme(second)
                            }
                        }

                        "notification" -> {
                            // A notification item opens a dialog in the fragment's child fragment
                            // manager, built from the item's title and description.
                            val manager = fragment.childFragmentManager
                            val dialog = NotificationDialog()
                            dialog.manager = manager
                            dialog.notification = PushNotification("", second.title, second.description)
                            val hostManager = dialog.manager
                                ?: throw IllegalStateException("No FragmentManager Provided")
                            dialog.show(hostManager, null)
                        }

                        else -> {}
                    }

                    is MovieResult -> fragment.openMovie(second, false, false, null)

                    is ChannelResult -> fragment.openChannel(second)

                    is SeriesResult -> fragment.openSeries(second, false, false, fragment.resultLauncher, null)

                    is History -> {
                        // History entries reload by id; any type other than movie or series does
                        // nothing.
                        val type = second.type
                        if (type == "movie") {
                            fragment.homeViewModel.loadMovie(second.id)
                        } else if (type == "series") {
                            fragment.homeViewModel.loadSeries(second.id)
                        }
                    }
                }
            }

            2 -> {
                val dialog = first as DialogInterface?
                val activity = target as StartActivity
                // The retry runs before the dismiss, and with a null dialog only the retry
                // happens.
                activity.retry()
                dialog?.dismiss()
            }

            3 -> {
                val dialog = first as DialogInterface?
                @Suppress("UNCHECKED_CAST")
                (target as (() -> Unit)?)?.invoke()
                // A null target skips the callback, but the dialog is still dismissed.
                dialog?.dismiss()
            }

            else -> {
                // The target must be a Fragment attached to an activity, otherwise requireActivity
                // throws.
                val dialog = first as DialogInterface?
                dialog?.dismiss()
                (target as Fragment).requireActivity().finish()
            }
        }
    }
}

