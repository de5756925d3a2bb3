/*
 * Handles two-argument callbacks from dialogs, constraint changes and list selections, with kind
 * picking how target and both arguments are cast. Kind 3 closes the start activity, 2 toggles the
 * details layout from a boolean, 1 opens an automated sports event, and 0 shows a setting's text
 * in the details panel. Any other kind dismisses a dialog and forwards it to the one-argument
 * function held in target. Every path returns Unit.
 */
package app.callbacks2

import app.update.ContentFragment
import app.settings.SettingItem
import details.detailsView
import com.welbera.androidiptv.main.settings.SettingsFragment
import com.welbera.androidiptv.main.sports.automated.AutoSportsFragment
import com.welbera.androidiptv.start.StartActivity
import com.welbera.dataprovider.models.AutoSportsEvent
import android.content.DialogInterface
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class DialogCallback(
    val kind: Int,
    val target: Any?
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            3 -> {
                // The second argument is cast but unused. The activity is finished before the
                // nullable dialog is dismissed.
                p1 as DialogInterface?
                p2 as Int

                (target as StartActivity).finish()
                p1?.dismiss()
            }
            2 -> {
                p1 as ConstraintSet
                p2 as Boolean

                val details = (target as ContentFragment).binding.detailsView
                // Only the start padding changes, between two dimension resources picked by the
                // flag; top, end and bottom keep their current values.
                details.setPaddingRelative(
                    if (p2) target.resources.getDimensionPixelSize(2131165861)
                    else target.resources.getDimensionPixelSize(2131165267),
                    details.paddingTop,
                    details.paddingEnd,
                    details.paddingBottom
                )
                // setVisibility only records the change in the ConstraintSet, so the views change
                // once the set is applied to a layout.
                p1.setVisibility(
                    2131362345,
                    if (p2) View.VISIBLE else View.GONE
                )

                p1.setVisibility(
                    2131362643,
                    if (p2) View.VISIBLE else View.GONE
                )

                // Decide focus based on visibility
                if (p2) {
                    // Focus moves only when the views are shown; hiding them leaves focus where it
                    // was.
                    target.binding.bottomDivider.requestFocus()
                }
            }
            1 -> {
                p2 as AutoSportsEvent

                (target as AutoSportsFragment).lifecycleScope.launch {
                    // The click handling runs in lifecycleScope, so it is cancelled with the
                    // fragment's lifecycle. The first argument is ignored.
                    target.onItemClicked(p2)

                }
            }

            0 -> {
                p2 as SettingItem

                (target as SettingsFragment).detailsView.setLine1(p2.title)
                target.detailsView.setLine2(p2.subtitle)
                // description goes to getString as a string resource id, unlike title and
                // subtitle, which are set directly.
                target.detailsView.setLine3(target.getString(p2.description))

            }
            else -> {
                p1 as DialogInterface?
                p2 as Int
                p1?.dismiss()
                // A null dialog is neither dismissed nor forwarded. Otherwise the same dialog is
                // passed on after its dismissal.
                if (p1 != null) {
                    @Suppress("UNCHECKED_CAST")
                    (target as Function1<Any?, Any?>).invoke(p1)
                }
            }
        }
        return Unit
    }
}
