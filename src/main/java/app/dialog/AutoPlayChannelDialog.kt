package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import com.welbera.androidiptv.R

/**
 * Settings and listener are constructor arguments, not saved state: a dialog that the framework
 * rebuilds after recreation gets the defaults (all off, a listener that does nothing).
 */
class AutoPlayChannelDialog(
    val settings: AutoPlaySettings = AutoPlaySettings(false, false, false),
    val listener: (Any?) -> Any? = {}
) : FullScreenDialog() {
    private val binding by viewBinding(AutoPlayChannelBinder::bindView)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_auto_play_channel, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        binding.switchOne.isChecked = settings.autoPlayLastChannel
        binding.switchTwo.isChecked = settings.autoPlayLockedChannel
        binding.switchThree.isChecked = settings.isFullScreen
        // The second and third switches stay editable only while auto-play of the last channel is
        // on. The first switch's listener gets the binding so it can change them.
        binding.switchTwo.isEnabled = settings.autoPlayLastChannel
        binding.switchThree.isEnabled = settings.autoPlayLastChannel
        binding.switchOne.setOnCheckedChangeListener(ExpandableToggleListener(this, binding))
        binding.switchTwo.setOnCheckedChangeListener(AudioToggleListener(this))
        binding.switchThree.setOnCheckedChangeListener(VideoToggleListener(this))
    }

    /**
     * The three flags the switches show; each switch changes its flag in place, so the next
     * switch's change starts from it.
     */
    data class AutoPlaySettings(
        var autoPlayLastChannel: Boolean,
        var autoPlayLockedChannel: Boolean,
        var isFullScreen: Boolean
    )
}
