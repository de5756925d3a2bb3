/*
 * Applies an expanded or collapsed look to the details panel from a ConstraintSet callback: it
 * picks the start padding from one of two dimension resources, gives two constraint targets the
 * same visibility, and moves focus to the divider only when expanded.
 */
package sports

import androidx.constraintlayout.widget.ConstraintSet
import app.binding.ScreenFocusBinding
import com.welbera.androidiptv.main.sports.SportsEventFragment

class ConstraintPaddingUpdater(private val binding: ScreenFocusBinding, private val expanded: Boolean, private val fragment: SportsEventFragment, private val visibility: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val constraintSet = p1 as ConstraintSet
        (p2 as Boolean)
        val viewPlayer = binding.details
        viewPlayer.setPaddingRelative(if (expanded) fragment.resources.getDimensionPixelSize(2131165861) else fragment.resources.getDimensionPixelSize(2131165267), viewPlayer.paddingTop, viewPlayer.paddingEnd, viewPlayer.paddingBottom)
        constraintSet.setVisibility(2131362345, visibility)
        constraintSet.setVisibility(2131362643, visibility)
        if (expanded) binding.dividerTwo.requestFocus()
        return Unit
    }
}
