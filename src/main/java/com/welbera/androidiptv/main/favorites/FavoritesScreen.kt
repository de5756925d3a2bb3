package com.welbera.androidiptv.main.favorites

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.main2.SharedViewModel
import app.preview.LivePlayerViewModel
import com.welbera.dataprovider.models.Favorite
import com.welbera.dataprovider.models.FavoriteWithData
import kotlinx.coroutines.launch

/** The favourites' section (its Favorite type: live, radio, movie or series). */
data class FavoriteSection(val contentSection: String)

/** A click on a favourite: its section and the favourite. */
fun interface ContentItemCallback<T> {
    fun onItemClicked(section: T, item: FavoriteWithData)
}

/** What a favourite points at: the referenced stream's id, icon and name. */
class FavoriteContent(val id: Int, val streamIcon: String, val streamName: String)

/** The favourite's content (the favourite itself holds the reference). */
val FavoriteWithData.content: FavoriteWithData get() = this

fun FavoriteWithData.toContent(): FavoriteContent =
    FavoriteContent(reference, icon, title)

/** What the preview is opened with. */
sealed class DetailsArg {
    data class WithId(val id: Int) : DetailsArg()
}

/** The favourites screen's navigation: opening a favourite plays it (a film: its options). */
object FavoritesFragmentDirections {
    class PlayFavorite(
        val id: Int,
        val streamIcon: String,
        val streamName: String,
        val contentSection: String,
        val details: DetailsArg
    ) {
        val arguments: Bundle
            get() = Bundle().apply {
                putInt("id", id)
                putString("streamIcon", streamIcon)
                putString("streamName", streamName)
                putString("contentSection", contentSection)
            }

        /**
         * Live and radio favourites play through the activity's live player; a film opens its
         * options (Play …), as a search hit does.
         */
        fun navigate(fragment: Fragment) {
            when (contentSection) {
                Favorite.TYPE_LIVE, Favorite.TYPE_RADIO, Favorite.TYPE_ALL, "" ->
                    ViewModelProvider(fragment.requireActivity())[LivePlayerViewModel::class.java].playChannel(id)
                Favorite.TYPE_MOVIE -> fragment.lifecycleScope.launch {
                    (fragment as FavoritesFragment).favoritesViewModel.movieRepository.movie(id)?.let { fragment.showMovieMenu(it, false, false, null) }
                }
                else -> Toast.makeText(fragment.requireContext(), streamName, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun actionFavoritesFragmentToPreviewSplitFragment(
        id: Int,
        streamIcon: String,
        streamName: String,
        contentSection: String,
        details: DetailsArg
    ) = PlayFavorite(id, streamIcon, streamName, contentSection, details)
}

/** The sidebar state as the favourites screen reads it. */
class SidebarState(private val viewModel: SharedViewModel) {
    fun isOpen(): Boolean = viewModel.isSidebarOpen
}

val SharedViewModel.sidebar: SidebarState get() = SidebarState(this)

fun FavoritesFragment.getViewModel(): SharedViewModel = sharedViewModel

val FavoritesFragment.recyclerView: RecyclerView get() = getRecyclerView()

var FavoritesFragment.layoutManager: RecyclerView.LayoutManager?
    get() = getRecyclerView().layoutManager
    set(value) { getRecyclerView().layoutManager = value }

fun FavoritesFragment.showProgress() { binding.progressBar.visibility = View.VISIBLE }

/** The content pane's spinner gives way to the grid. */
fun FavoritesFragment.hideProgress() = showRecyclerView()

fun FavoritesFragment.showEmptyView() {
    getRecyclerView().visibility = View.INVISIBLE
    showToast("No favorites")
}

fun FavoritesFragment.hideEmptyView() { getRecyclerView().visibility = View.VISIBLE }

fun FavoritesFragment.showErrorDialog(title: String, msg: String?) {
    Toast.makeText(requireContext(), "$title: ${msg ?: ""}", Toast.LENGTH_LONG).show()
}

fun FavoritesFragment.showToast(message: String) {
    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
}

private val focusedFavorites = java.util.WeakHashMap<FavoritesFragment, FavoriteWithData>()

/** The favourite last focused or long-clicked in the grid. */
var FavoritesFragment.focusedFavorite: FavoriteWithData?
    get() = focusedFavorites[this]
    set(value) { focusedFavorites[this] = value }
