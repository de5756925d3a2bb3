/*
 * Shows or hides the info panel and preview player on a ConstraintSet that the caller applies, and
 * changes the details padding to match.
 */
package app.guide

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import app.binding.EpgBinding
import com.welbera.androidiptv.R
import com.welbera.androidiptv.main.guide.GuideFragment

class DetailsVisibilityAction(val binding: EpgBinding, val fragment: GuideFragment) :
    Function2<ConstraintSet, Boolean, Unit> {
    override fun invoke(set: ConstraintSet, visible: Boolean) {
        with(binding.details) {
            // Start padding is details_padding_start when shown and padding_large_plus when
            // hidden, while the other sides are kept.
            setPaddingRelative(if (visible) fragment.resources.getDimensionPixelSize(R.dimen.details_padding_start) else fragment.resources.getDimensionPixelSize(
                R.dimen.padding_large_plus), paddingTop, paddingEnd, paddingBottom)
        }
        set.setVisibility(R.id.infoLayout, if (visible) View.VISIBLE else View.GONE)
        set.setVisibility(R.id.previewPlayerView, if (visible) View.VISIBLE else View.GONE)
        // Focus moves to the channel list only when the panels are shown.
        if (visible) {
            binding.channelList.requestFocus()
        }
    }
}
