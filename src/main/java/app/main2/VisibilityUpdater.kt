/*
 * Callable that edits a ConstraintSet according to mode. Mode 0 narrows contentArea to dp100 and
 * hides container and miniPlayer. Any other mode shows them and sets contentArea to dp25, or to 0
 * on mobile.
 */
package app.main2

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.welbera.androidiptv.R

class VisibilityUpdater(
    private val owner: MainFragmentSMode,
    private val mode: Int
): (ConstraintSet, Boolean) -> Unit {
    override fun invoke(constraintSet: ConstraintSet, value: Boolean) {
        when (mode) {
            0 -> {
                constraintSet.constrainWidth(
                    R.id.contentArea,
                    owner.resources.getDimensionPixelSize(R.dimen.dp100)
                )
                constraintSet.setVisibility(R.id.container,  View.GONE)
                constraintSet.setVisibility(R.id.miniPlayer,  View.GONE)
            }
            else -> {
                val isMobile = owner.mainViewModel.isMobile.value
                // A ConstraintSet width of 0 is match-constraint, so on mobile contentArea
                // stretches between its constraints instead of keeping a fixed width.
                constraintSet.constrainWidth(R.id.contentArea, if(isMobile) 0 else owner.resources.getDimensionPixelSize(R.dimen.dp25))
                constraintSet.setVisibility(R.id.container,  View.VISIBLE)
                constraintSet.setVisibility(R.id.miniPlayer,  View.VISIBLE)
            }
        }
    }
}
