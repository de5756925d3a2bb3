package com.welbera.androidiptv.main

import android.os.Bundle
import app.main2.TVFragmentBase
import dev.cydalor.onplayer.core.VideoPlayer

/** The main screen on a TV: the menu, the channel column and the preview player. */
class MainFragmentTV : TVFragmentBase() {

    /** Set by the injector; the screen plays through it as mediaPlayer. */
    @JvmField
    var player: VideoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        player?.let { mediaPlayer = it }
        super.onCreate(savedInstanceState)
    }

    companion object {
        const val DEFAULT_INDEX = 1
    }
}
