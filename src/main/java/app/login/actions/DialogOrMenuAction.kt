/*
 * One callback class serves two roles, chosen by kind. With kind 0 it is a dialog handler that
 * forwards the three stored strings to a LoginFragment's errorHandler. With any other kind it
 * handles a context-menu choice on a details screen. In that case fragment must be a
 * DetailsFragmentBase, payload a MovieResult and secondary the ContextMenuDialog to close. The
 * casts throw ClassCastException if a caller pairs a kind with arguments of the wrong types.
 */
package app.login.actions

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import app.details.DetailsFragmentBase
import app.ui.callbacks.ActionCallback
import app.dialog.ContextMenuDialog
import app.dialog.ReportStreamDialog
import com.welbera.androidiptv.login.LoginFragment
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.SortOrder2
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class DialogOrMenuAction(
    private val fragment: Fragment,
    private val payload: Any?,
    private val secondary: Any?,
    private val extra: Any?,
    private val kind: Int,
) : (Any) -> Unit {
    override fun invoke(arg: Any) {
        when (kind) {
            0 -> {
                val dialog = arg as DialogInterface
                val fragment2 = fragment
                (fragment2 as LoginFragment).errorHandler(
                    payload as String,
                    secondary as String,
                    extra as String
                )
            }
            else -> {
                // Every non-zero kind ends up here, so arg must be a Menu or the cast throws.
                val menuItem = arg as Menu
                val dismissDialog = secondary as ContextMenuDialog
                val detailsFragment = fragment as DetailsFragmentBase
                val streamItem = payload as MovieResult
                when (menuItem.id) {
                    1 -> detailsFragment.playMovie(streamItem, true)
                    2 -> detailsFragment.playMovie(streamItem, false)
                    // Favorites are keyed by the movie's streamId together with the type string
                    // "movie".
                    3 -> detailsFragment.detailsViewModel.addFavorite(streamItem.streamId, "movie")
                    4 -> detailsFragment.detailsViewModel.removeFavorite(streamItem.streamId, "movie")
                    // Ids 9 to 12 only set the view model's sortOrder value to one of four
                    // SortOrder2 constants.
                    9 -> detailsFragment.detailsViewModel.sortOrder.value = SortOrder2.DEFAULT
                    10 -> detailsFragment.detailsViewModel.sortOrder.value = SortOrder2.A_TO_Z
                    11 -> detailsFragment.detailsViewModel.sortOrder.value = SortOrder2.Z_TO_A
                    12 -> detailsFragment.detailsViewModel.sortOrder.value = SortOrder2.DATE_ADDED
                    13 -> {
                        val manager = detailsFragment.childFragmentManager
                        val reportDialog = ReportStreamDialog()
                        // A fixed title is used when the movie has a null title.
                        reportDialog.title = streamItem.title ?: "Report Movie"
                        // The report result is routed through ActionCallback with kind 3 and the
                        // same movie.
                        reportDialog.onReport = { ActionCallback(detailsFragment, 3, streamItem)(it) }
                        reportDialog.show(manager, null)
                    }
                    14 -> {
                        dismissDialog.dismiss()
                        // playMovieBlock is launched in the fragment's lifecycleScope, so it is
                        // cancelled when that lifecycle is destroyed.
                        detailsFragment.lifecycleScope.launch { detailsFragment.playMovieBlock(streamItem) }
                    }
                    15 -> {
                        // extra is read only here, as an optional no-argument callback; when it is
                        // null the dialog is dismissed instead.
                        val cancelAction = extra as kotlin.jvm.functions.Function0<Unit>?
                        if (cancelAction != null) cancelAction() else dismissDialog.dismiss()
                    }
                    else -> {
                        // player entries use the player id offset by 100
                        var matchedPlayer: PlayerItem? = null
                        for (item in detailsFragment.detailsViewModel.players) {
                            // Player entries use the player id plus 100, so a player with id 7
                            // matches menu id 107; the loop stops at the first match.
                            if (menuItem.id == item.id + 100) {
                                matchedPlayer = item
                                break
                            }
                        }
                        // An id with no matching player, including ids 5 to 8, plays nothing.
                        if (matchedPlayer != null) {
                            detailsFragment.playMovie(streamItem, true, matchedPlayer)
                        }
                    }
                }
                // Runs after every menu branch, so the dialog is dismissed even when branch 14 or
                // 15 already closed it.
                dismissDialog.dismiss()
            }
        }
    }
}
