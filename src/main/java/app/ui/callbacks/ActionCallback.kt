/*
 * Routes a UI event to one of four actions chosen by `kind`: showing or hiding search details,
 * applying a NavigationEvent to the S-mode child fragments, reloading multiscreen channels after a
 * context menu pick, and reporting a movie. `owner`, `target` and the argument are untyped and
 * cast inside each branch, so the instance must be built with the types that branch expects or the
 * cast throws ClassCastException.
 */
package app.ui.callbacks

import android.view.View
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import androidx.lifecycle.viewModelScope
import app.binding.HomeBinding
import app.binding.SearchScreenBinding
import app.details.DetailsFragmentBase
import app.dialog.ContextMenuDialog
import app.main2.MainFragmentSMode
import com.welbera.androidiptv.R
import com.welbera.androidiptv.main.search.SearchFragment
import com.welbera.androidiptv.multiscreen.MultiscreenFragment
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.MovieResult
import kotlinx.coroutines.launch
import multiscreen.loadChannels
import navigation.NavigationEvent

class ActionCallback(
    val owner: Any,
    val kind: Int,
    val target: Any
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // True means the search has nothing to show, so the details pane is cleared and
                // hidden, the navigation state is reset and the content gets its full constraints.
                val isEmpty = p1 as Boolean
                target as SearchFragment
                with(owner as SearchScreenBinding) {
                    if (isEmpty) {
                        detailsView.clearText()
                        target.mainViewModel.navigationState.value = null
                        detailsView.isGone = true
                        target.updateContentConstraints(true)
                    } else {
                        detailsView.isVisible = true
                        // Focus moves to the divider only when the results adapter holds items, so
                        // focus is not moved onto an empty list.
                        if (target.adapterHolder.value.itemCount > 0) {
                            divider.requestFocus()
                        }
                        target.updateContentConstraints(false)
                    }
                }
            }
            // A null event is ignored. The navigation state is cleared first, and then both panes
            // are swapped in one transaction.
            1 -> {
                (p1 as NavigationEvent?)?.let { event ->
                    val mainFragment = owner as MainFragmentSMode
                    mainFragment.mainViewModel.navigationState.value = null

                    val (navClass, navArgs) = event.navigationFragment
                    val (contentClass, contentArgs) = event.contentFragment

                    // With no fragment for either pane, nothing is replaced. This is treated as
                    // the last back stack entry, so focus goes to the menu instead of the content.
                    val isFinalBackstack =
                        navClass == null && contentClass == null

                    mainFragment.childFragmentManager.commit {
                        navClass?.let {
                            replace(
                                R.id.navigation_container,
                                it,
                                navArgs
                            )
                        }
                        contentClass?.let {
                            replace(
                                R.id.content_container,
                                contentClass,
                                contentArgs
                            )
                        }
                        if (isFinalBackstack) {
                            with(target as HomeBinding) {
                                // This focus request runs while the transaction is being built,
                                // before it is committed.
                                menuView.requestFocus(View.FOCUS_RIGHT)
                            }
                        }
                        if (event.addToBackStack) {
                            addToBackStack(null)
                        }
                    }
                    // Otherwise the content takes focus once the transaction has been handed to
                    // commit.
                    if (!isFinalBackstack) {
                        (target as HomeBinding).contentView.requestFocus()
                    }
                }
            }
            2 -> {
                val menu = p1 as Menu
                (owner as ContextMenuDialog).dismiss()

                // The chosen menu's id is passed on as the movie type. The load runs in the view
                // model's scope, so it is not tied to the dismissed dialog.
                val movieType = menu.id

                val viewModel = (target as MultiscreenFragment).viewModel
                viewModel.viewModelScope.launch(
                    block = { viewModel.loadChannels(movieType) }
                )
            }
            else -> {
                val action = p1 as String
                val fragment = owner as DetailsFragmentBase
                val movie = target as MovieResult
                // A missing movie name is sent as an empty string, with the category fixed to
                // "Movies". The toast shows as soon as report returns, and its outcome is not
                // checked.
                fragment.detailsViewModel.report(
                    movie.name ?: "",
                    movie.streamId,
                    "Movies",
                    action
                )
                Toast.makeText(
                    fragment.requireContext(),
                    "Reported successfully",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        return Unit
    }
}
