package com.welbera.androidiptv.main

import android.os.Bundle
import android.view.View
import app.main2.MobileSModeFragmentBase
import app.main2.SModeToggleListener
import dev.cydalor.onplayer.core.VideoPlayer
import interaction.InteractiveFragment

/** The single-profile main screen on a phone or tablet; the toggle hides and shows the sidebar. */
class MainFragmentMobileSMode : MobileSModeFragmentBase(), InteractiveFragment {

    /** Set by the injector; the screen plays through it as mediaPlayer. */
    @JvmField
    var player: VideoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        player?.let { mediaPlayer = it }
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mobileToggle.setOnCheckedChangeListener(SModeToggleListener(this))
    }

    /** A touch or key anywhere: the player's inactivity timer starts again. */
    override fun onUserInteraction() {
        playerViewModel.updateLastActivity()
    }

    companion object {
        const val DEFAULT_INDEX = 1
    }
}
