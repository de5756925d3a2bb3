package com.welbera.androidiptv.main.search

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.leanback.widget.HorizontalRecyclerView
import app.binding.SearchScreenBinding
import app.main2.PlayerMode
import app.main2.PlaylistManager
import app.preview.LivePlayerViewModel
import androidx.lifecycle.ViewModelProvider
import com.welbera.androidiptv.R
import com.welbera.androidiptv.views.DetailsView
import com.welbera.androidiptv.views.FocusConstraintLayout
import com.welbera.androidiptv.views.SearchView
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.User
import search.DetailsLoader

/** The hits list (the view the binding keeps as its divider). */
val SearchScreenBinding.dividerView: View get() = divider

fun HorizontalRecyclerView.setLoopable(loop: Boolean) {
    loopable = loop
}

// The search field's callbacks in the forms the search screen sets them.
fun SearchView.setCheckPermissionListener(ask: () -> Unit) {
    checkPermissionListener = { ask(); true }
}

fun SearchView.setOnTextChanged(listener: (String) -> Unit) {
    onTextChanged = listener
}

fun SearchView.setFocusListener(listener: (View, Boolean) -> Unit) {
    focusListener = { hasFocus -> listener(this, hasFocus) }
}

/** Closes the keyboard that the search field opened. */
fun SearchView.dismissDropDown() = hideKeyboard()

val SearchView.searchQuery: EditText get() = requireViewById(R.id.txtSearch)

// The screen root's focus and key callbacks.
fun FocusConstraintLayout.setOnFocusSearchFailed(listener: (View, Int, View?) -> Unit) {
    onFocusSearchFailed = { direction -> listener(this, direction, findFocus()) }
}

fun FocusConstraintLayout.setOnFocusInsideViewChanged(listener: (Boolean) -> Unit) {
    onFocusInsideViewChanged = listener
}

fun FocusConstraintLayout.setOnInterceptKeyEvent(listener: (KeyEvent?) -> Boolean) {
    onInterceptKeyEvent = listener
}

/** The details panel shows a hit: a movie's / series' lines and image, a channel's stream. */
fun DetailsView.loadDetailsItem(item: Any?, title: String) {
    clearText()
    when (item) {
        is DetailsLoader -> {
            val lines = item.lines()
            setLine1(lines.getOrNull(0))
            setLine2(lines.getOrNull(1))
            setLine3(lines.getOrNull(2))
            setLogo(item.image())
        }
        is String -> {
            setLine1(title)
            setLine2(item)
        }
    }
}

/** A channel's live stream address for the account on the server. */
fun Channel.buildStreamUrl(user: User, server: Server): String = buildStreamUrl(user, server, "ts")

/** The channel the live player's playlist is on. */
val PlaylistManager.PlaylistItem.groupId: Int get() = id

/** What the search screen reads of the session: the account, the layout and the chosen players. */
class SearchSession(private val fragment: SearchFragment) {
    val session = Session()

    inner class Session {
        fun currentUser(): User? = fragment.appSettings.user
        fun currentServer(): Server? = fragment.appSettings.server
        fun isSidebarMode(): Boolean = fragment.appSettings.isSMode
        fun settings() = PlayerSettings()
    }

    inner class PlayerSettings {
        /** The external live player's package; empty for the app's own player. */
        fun externalPlayer(): String = fragment.appSettings.livePlayer.packageName
    }

    fun setSidebarVisible(visible: Boolean) = fragment.sharedViewModel.setSidebarOpen(visible)
}

/**
 * The live player of the main screen that holds [fragment]: the activity's, which the main screen
 * and its preview play and switch to full screen with.
 */
fun livePlayer(fragment: SearchFragment): LivePlayerViewModel =
    ViewModelProvider(fragment.requireActivity())[LivePlayerViewModel::class.java]

// The live player in the forms the search screen calls it.
fun LivePlayerViewModel.setChannelLast(channel: Channel) = saveLastPlayedChannel(channel)

val LivePlayerViewModel.tvList: PlaylistManager get() = playlistManager

fun LivePlayerViewModel.setActiveFrag(mode: PlayerMode) = setPlaybackMode(mode)

fun LivePlayerViewModel.swapTvList(channel: Channel) = playChannel(channel)

/** Sets a view's width to the screen's (side-menu layout) or to its parent's. */
fun setViewWidth(view: View, context: Context, matchScreen: Boolean) {
    val params = view.layoutParams
    params.width = if (matchScreen) context.resources.displayMetrics.widthPixels else android.view.ViewGroup.LayoutParams.MATCH_PARENT
    view.layoutParams = params
}
