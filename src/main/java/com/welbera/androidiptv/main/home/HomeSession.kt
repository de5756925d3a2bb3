package com.welbera.androidiptv.main.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.home.HomeScreenBase
import app.main2.PlayerMode
import app.preview.LivePlayerViewModel
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.User

/**
 * What the home screen reads of the signed-in session (the account and server kept in the
 * settings, the live player chosen there) and where it goes from a row item.
 */
class HomeSession(private val fragment: HomeScreenBase) {

    val session = Session()

    inner class Session {
        fun isLoggedIn(): Boolean = getUser() != null && getServer() != null
        fun getUser(): User? = fragment.appSettings.user
        fun getServer(): Server? = fragment.appSettings.server
        fun playerSettings() = PlayerSettings()
    }

    /** The live player chosen in the settings: an external player's package, empty for the app's own. */
    inner class PlayerSettings {
        fun userAgent(): String = fragment.appSettings.livePlayer.packageName
    }

    /** The screen's content is shown beside (or instead of) the side menu. */
    fun setContentVisible(visible: Boolean) {
        fragment.sharedViewModel.setSidebarOpen(!visible)
    }

    fun navigate(destination: HomeDestination) = destination.open(fragment)
}

/** Where a home row item leads. */
sealed interface HomeDestination {
    fun open(fragment: HomeScreenBase)
}

/** A movie opens its options (play, resume, trailer, favourite...). */
class MovieFragmentSMode(private val movie: MovieResult) : HomeDestination {
    override fun open(fragment: HomeScreenBase) = fragment.showMovieMenu(movie, false, false, null)
}

/** A series opens its options; "seasons" goes to the series' seasons. */
class SeriesFragmentSMode(private val series: SeriesResult) : HomeDestination {
    override fun open(fragment: HomeScreenBase) =
        fragment.showSeriesMenu(series, false, false, series.seriesId, null)
}

/** An app from the panel's store starts when installed; else its install page opens. */
class AppFragmentSMode(private val app: AppItem) : HomeDestination {
    override fun open(fragment: HomeScreenBase) {
        val context = fragment.requireContext()
        val launch = context.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_VIEW, Uri.parse(app.installUrl))
        runCatching { fragment.startActivity(launch) }
    }
}

/** The live player's full-screen / preview switch in the form the home screen calls it. */
fun LivePlayerViewModel.setMode(mode: PlayerMode) = setPlaybackMode(mode)

/** A live channel's stream address for the account on the server, in the container [format]. */
fun Channel.buildStreamUrl(user: User, server: Server, format: String): String? =
    buildStreamUrl(userInfo = user, serverInfo = server, liveExt = format)

/** Plays [videoUrl] in the external player whose package is [userAgent]. */
fun Context.openInExternalPlayer(videoUrl: String, userAgent: String) {
    runCatching {
        startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(videoUrl), "video/*")
            .setPackage(userAgent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
