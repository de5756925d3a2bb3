/*
 * Handles one-argument callbacks for the time-format menu, a change of focused position in the
 * parental categories dialog, and incoming push notifications, with kind choosing the branch. The
 * focus branch uses the argument to set edge focus on the list but reads the view model's
 * selectedPosition for the title text, so the two can follow different values. Every path returns
 * Unit.
 */
package app.callbacks2

import app.coroutines.isTablet
import app.dialog.ContextMenuDialog
import app.main2.PlayerViewModel
import app.menu.ParentalCategoriesDialog
import app.settings.PushNotification
import app.state2.cacheWrite
import com.welbera.androidiptv.databinding.DialogLockCategoriesBinding
import com.welbera.androidiptv.main.settings.SettingsFragment
import com.welbera.dataprovider.models.Menu
import androidx.leanback.widget.VerticalRecyclerView
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class TimeFormatCallback(
    val target: Any?,
    val kind: Int,
    val extra: Any?
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                p1 as Menu
                // Menu id 1 stores TWELVE; every other id stores TWENTY_FOUR.
                if (p1.id == 1) {
                    (target as SettingsFragment).settingsViewModel.preferences().store.entry("time_format").cacheWrite("TWELVE")
                } else  {
                    (target as SettingsFragment).settingsViewModel.preferences().store.entry("time_format").cacheWrite("TWENTY_FOUR")
                }
                (extra as ContextMenuDialog).dismiss()
                target.buildSettingsItems()

            }
            1 -> {
                p1 as Int?
                (target as DialogLockCategoriesBinding).contentView.let {
                    // Only a VerticalRecyclerView content view has its edge focus changed. Any
                    // other view type goes straight to the title update.
                    if ((it is VerticalRecyclerView)) {
                        // Null counts as a real position here. Null or any position other than
                        // NO_POSITION passes false to both edge setters, and only NO_POSITION
                        // passes true.
                        if (p1 == null || p1 != RecyclerView.NO_POSITION) {
                            it.setFocusOutSideStart(false, false)
                            it.setFocusOutSideEnd(false, false)
                        }
                        else {
                            it.setFocusOutSideStart(true, true)
                            it.setFocusOutSideEnd(true, true)
                        }
                    }
                }

                val dialog = extra as ParentalCategoriesDialog
                val position = dialog.viewModel.selectedPosition.value
                // The title is one of four string resources. A null or valid selectedPosition
                // picks the first pair, NO_POSITION picks the second, and isTablet picks within
                // the pair.
                if (position == null || position != RecyclerView.NO_POSITION){
                    if (dialog.isTablet()) {
                        dialog.getBinding2().titleText.setText(dialog.getString(2131952295))
                    } else {
                        dialog.getBinding2().titleText.setText(dialog.getString(2131952296))
                    }
                }
                else {
                    if (dialog.isTablet()) {
                        dialog.getBinding2().titleText.setText(dialog.getString(2131952250))
                    } else {
                        dialog.getBinding2().titleText.setText(dialog.getString(2131952051))
                    }
                }
            }
            else -> {
                p1 as PushNotification
                // The comparison uses ==, so a null topic matches a null target and triggers a
                // refresh. A match launches an emit of Unit to refreshEvents in the player view
                // model's scope.
                if (p1.topic == target as String?) {
                    (extra as PlayerViewModel).run { viewModelScope.launch { refreshEvents.emit(Unit) } }
                }
            }
        }
        return Unit
    }
}
