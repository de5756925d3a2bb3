package com.welbera.androidiptv.main

import android.os.Bundle
import app.main2.TVFragmentBase
import dev.cydalor.onplayer.core.VideoPlayer
import interaction.InteractiveFragment

/** The main screen on a TV: the menu, the channel column and the preview player. */
class MainFragmentTV : TVFragmentBase(), InteractiveFragment {

    /** Set by the injector; the screen plays through it as mediaPlayer. */
    @JvmField
    var player: VideoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        player?.let { mediaPlayer = it }
        super.onCreate(savedInstanceState)
    }

    /** A touch or key anywhere: the player's inactivity timer starts again. */
    override fun onUserInteraction() {
        playerViewModel.updateLastActivity()
    }

    companion object {
        const val DEFAULT_INDEX = 1
    }
}
