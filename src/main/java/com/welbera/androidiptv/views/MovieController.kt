/*
 * Playback overlay that inflates the subtitle layout into itself and exposes its controls, texts
 * and callbacks. Properties such as title and progress copy each assigned value straight into the
 * bound views. Button clicks, wired in onFinishInflate, call the ControlsListener lambdas, which
 * the owner replaces to act on them. showControls and the BACK handling in dispatchKeyEvent switch
 * the controls, bottom bar and top bar, while showInfo and setLoading share one info line.
 */
package com.welbera.androidiptv.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.welbera.androidiptv.R
import controls.ControlsListener
import app.binding.SubtitleBinding
import app.coroutines.getInflater

class MovieController : FrameLayout, ControlsListener {

    /**
     * Inflated with attachToRoot false and then added by hand during construction, so the views
     * exist before onFinishInflate wires them.
     */
    private val binding: SubtitleBinding = SubtitleBinding.bind(getInflater(this).inflate(R.layout.subtitle,this,false).apply {
        addView(this)
    })

    /** The inflated controls, for the callbacks that fill in the subtitle line. */
    val subtitleBinding: SubtitleBinding get() = binding

    /** Shows the picked scale mode's name on the info line. */
    fun setScaleLabel(label: String) = showInfo(label)
    /**
     * Each text property stores the value and mirrors it into its TextView; reading it returns the
     * last assigned value, not the view's text.
     */
    var title: String? = ""
    set(value) {
        field = value
        binding.titleText.text = value
    }
    var playingTime: String? = ""
    set(value) {
        field = value
        binding.playingTimeText.text = value
    }
    var totalTime: String? = ""
    set(value) {
        field = value
        binding.totalTimeText.text = value
    }
    var currentTime: String? = ""
    set(value) {
        field = value
        binding.currentTimeText.text = value
    }
    /**
     * Goes straight to the progress bar, which onFinishInflate disables so that it only displays.
     */
    var progress: Int = 0
    set(value) {
        field = value
        binding.progressBar.progress = value
    }

    /**
     * Focus fills the background with the light color and blur clears it. This works only when the
     * background is a GradientDrawable.
     */
    private fun setupButtonDrawable(btn: ImageView) {
        btn.setOnFocusChangeListener { view, isFocused ->
            val drawable = if (isFocused) resources.getColor(R.color.light, context.theme) else Color.TRANSPARENT
            (view.background as? GradientDrawable)?.setColor(drawable)
        }
    }

    /**
     * These do nothing by default. Seek callbacks get the KeyEvent when the D-pad raises them and
     * null when a click does.
     */
    override var onPlayPause: () -> Unit = {}
    override var onSeekForward: (event: KeyEvent?) -> Unit = {}
    override var onSeekBackward: (event: KeyEvent?) -> Unit = {}
    override var onSubtitle: () -> Unit = {}
    override var onAspectRatio: () -> Unit = {}
    override var onAudio: () -> Unit = {}
    override var onCancel: () -> Unit = {}
    override var onInfo: () -> Unit = {}
    override var onExternalPlayer: () -> Unit = {}

    val isControlsVisible get() = binding.controlsLayout.visibility == View.VISIBLE

    fun showControls() {
        binding.apply {
            topBar.visibility = View.GONE
            // The top bar is hidden on every call, but focus moves to play/pause only when the
            // controls were hidden before; posting waits until the button is shown.
            if (controlsLayout.visibility != View.VISIBLE) {
                controlsLayout.visibility = View.VISIBLE
                bottomBar.visibility = View.VISIBLE
                playPauseButton.post { playPauseButton.requestFocus() }
            }
        }
    }

    fun showInfo(info: String) {
        binding.infoText.apply {
            visibility = if (info.isNotBlank()) { View.VISIBLE } else { View.GONE }
            text = info
            // Blank text hides the line, and every call also queues a hide after 5000 ms.
            postDelayed({ binding.infoText.visibility = View.GONE }, 5000L)
        }
    }

    /** Shows "Loading..." on the info line while [loading], and hides it after. */
    fun setLoading(loading: Boolean) {
        // Unlike showInfo, nothing hides this by itself; call it with false to clear it.
        binding.infoText.visibility = if (loading) View.VISIBLE else View.GONE
        binding.infoText.text = if (loading) "Loading..." else ""
    }

    fun setNextEpisode(text: String) {
        binding.nextEpisode.visibility = if (text.isNotBlank()) { View.VISIBLE } else { View.GONE }
        binding.nextEpisodeText.text = text
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Only BACK is intercepted, and only while the controls or the top bar are visible. It
        // hides all three and is consumed; every other key follows normal dispatch.
        if (isControlsVisible || binding.topBar.visibility == View.VISIBLE) {
            if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
                binding.apply {
                    controlsLayout.visibility = View.GONE
                    bottomBar.visibility = View.GONE
                    topBar.visibility = View.GONE
                }
                // The hidden button's focus stays with the controls (in S-mode's dashboard the window gave it to the sidebar).
                requestFocus()
                return true
            }
        } else {
            return super.dispatchKeyEvent(event)
        }
        return super.dispatchKeyEvent(event)
    }

    fun setPlayPauseIcon(isPlaying: Boolean) {
        // true selects ic_play_filled and false selects ic_pause.
        binding.playPauseButton.setImageResource(if (isPlaying) {
            R.drawable.ic_play_filled
        } else {
            R.drawable.ic_pause
        })
    }

    constructor(ctx: Context, attr: AttributeSet) : super(ctx, attr, 0)

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding.progressBar.isEnabled = false
        binding.apply {
            playPauseButton.setOnClickListener{ onPlayPause() }
            backwardButton.setOnClickListener{ onSeekBackward(null) }
            forwardButton.setOnClickListener{ onSeekForward(null) }
            aspectButton.setOnClickListener { onAspectRatio() }
            audioButton.setOnClickListener{ onAudio() }
            subtitleButton.setOnClickListener { onSubtitle() }
            infoButton.setOnClickListener { onInfo() }
            externalPlayerButton.setOnClickListener { onExternalPlayer() }
            setupButtonDrawable(playPauseButton)
            // Only key-down counts. DPAD left and right on the focused play/pause button seek
            // instead of moving focus, and returning true stops the default focus search.
            binding.playPauseButton.setOnKeyListener { _, keyCode, keyEvent ->
                if (keyEvent.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        onSeekForward(keyEvent)
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        onSeekBackward(keyEvent)
                        true
                    }
                    else -> false
                }
            }
        }
    }

    companion object {
        /** Read by the lazy providers (LazyInstanceProvider, DefaultProvider) before they return; no other meaning. */
        const val DEFAULT_VALUE = 0
        /**
         * Same value as DEFAULT_VALUE, exposed as a plain static field for Java callers.
         */
        @JvmField val defaultValue = DEFAULT_VALUE
        /** Read by ComponentProvider's Unit branch before it returns; no other meaning. */
        const val backdropChangeInterval = 0
    }
}
