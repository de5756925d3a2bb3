package com.welbera.androidiptv.player.series

import android.os.Bundle
import androidx.navigation.NavDirections
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.Episode

/** Where the series player navigates: the external player, on the same episodes. */
object SeriesPlayerFragmentDirections {

    /** The episodes, the one to start at and whether to resume at its saved position. */
    class NavArgs(val resume: Boolean, val startIndex: Int, val episodes: Array<Episode>)

    fun toExternalPlayer(args: NavArgs): NavDirections = ToExternalPlayer(args)

    private class ToExternalPlayer(val args: NavArgs) : NavDirections {
        override val actionId: Int = R.id.action_seriesPlayer_to_externalPlayer
        override val arguments: Bundle
            get() = Bundle().apply {
                putParcelableArray("episodes", args.episodes)
                putInt("index", args.startIndex)
                putBoolean("resume", args.resume)
            }
    }
}
