package com.welbera.androidiptv.main

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import app.main2.MobileFragmentBase
import app.main2.MobileToggleListener
import dev.cydalor.onplayer.core.VideoPlayer
import interaction.InteractiveFragment

/** The main screen on a phone or tablet; the toggle switches the channel column on and off. */
class MainFragmentMobile : MobileFragmentBase(), InteractiveFragment {

    /** Set by the injector; the screen plays through it as mediaPlayer. */
    @JvmField
    var player: VideoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        player?.let { mediaPlayer = it }
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toggle's state lays the screen out from the start: left unchecked (OFF), the details
        // take the channel column's room beside the menu.
        view.findViewById<CompoundButton>(com.welbera.androidiptv.R.id.toggleButton)?.let { toggle ->
            MobileToggleListener(this).also { toggle.setOnCheckedChangeListener(it) }.onCheckedChanged(toggle, toggle.isChecked)
        }
    }

    /** A touch or key anywhere: the player's inactivity timer starts again. */
    override fun onUserInteraction() {
        playerViewModel.updateLastActivity()
    }

    companion object {
        const val DEFAULT_INDEX = 1
    }
}
