/*
 * A two-argument click callback whose kind picks target's type and the action. Kind 1 handles a
 * navigation menu pick. Kind 2 passes a program chosen in a dialog to a callback and then
 * dismisses the dialog. Kind 0 reacts to a sports item by its runtime type, and any other kind
 * hands a menu index to a content fragment. For kind 0, filter events start an asynchronous detail
 * lookup, scheduled events fill the detail views directly, and auto events are sent through
 * autoEvents.
 */
package sports

import android.view.View
import androidx.lifecycle.viewModelScope
import app.coroutines.isTablet
import app.coroutines.sendIn
import app.coroutines.setHtmlText
import app.state2.formatDate
import app.update.ContentFragment
import coil.load
import com.welbera.androidiptv.main.MainFragmentMobileSMode
import com.welbera.androidiptv.main.sports.SportsEventFragment
import com.welbera.dataprovider.models.AutoSportsEvent
import com.welbera.dataprovider.models.Menu
import com.welbera.dataprovider.models.Program
import com.welbera.dataprovider.models.SportsDbEvent
import com.welbera.dataprovider.models.SportsEvent
import dialogs.ProgramDialog
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import navigation.NavigationFragment

class SportsItemClickAction(private val kind: Int, private val target: Any?) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        1 -> {
            val index = p1 as Int
            p2 as Menu
            val fragment = target as NavigationFragment
            // The item is looked up by index in the current navigation list, not taken from p2; an
            // empty list or an index out of range gives null, and then nothing happens.
            val selected = fragment.navigationState.liveData.value?.getOrNull(index) as Menu?
            if (selected != null) {
                if (!fragment.isTablet()) {
                    // On phones the menu list is swapped for the selected section
                    val binding = fragment.binding
                    binding.topView.visibility = View.GONE
                    val mode = fragment.parentFragment?.parentFragment as? MainFragmentMobileSMode
                    mode?.setContentVisible(true)
                    fragment.onChildSelected(index)
                } else if (selected.id == -1) {
                    fragment.parentFragmentManager.popBackStack()
                }
            }
            Unit
        }
        2 -> {
            val dialog = p1 as ProgramDialog
            val program = p2 as Program
            (target as (Program) -> Unit)(program)
            dialog.dismiss()
            Unit
        }
        0 -> {
            p1 as Int
            val fragment = target as SportsEventFragment
            // Items of any other type are ignored; the Int first argument is only type-checked.
            when (p2) {
                is SportsDbEvent.Filter -> {
                    val viewModel = fragment.viewModel
                    val eventId = p2.getEventId()
                    // The lookup runs in the view model's scope on its dispatcher, so it outlives
                    // this click but is cancelled when the view model is cleared.
                    viewModel.viewModelScope.launch(viewModel.dispatcher) {
                        SportsEventDetailLoader(viewModel, eventId).load(this)
                    }
                }
                is SportsEvent -> {
                    val binding = fragment.binding
                    binding.homeLogo.load(p2.homeTeam.logo)
                    binding.awayLogo.load(p2.awayTeam.logo)
                    binding.title.setHtmlText(p2.homeTeam.name + " vs " + p2.awayTeam.name)
                    binding.description.setHtmlText(p2.description)
                    binding.startTime.text = "Starts at : " + formatDate(p2.startTime.time, fragment.controlVisibility.settings.timeFormat.pattern)
                    // Duration shown as hours and minutes
                    val hours = (p2.endTime.time - p2.startTime.time) / TimeUnit.HOURS.toMillis(1L)
                    // Example: 5,400,000 ms gives 1 hour with 1,800,000 ms left, which is 30
                    // minutes, so the text reads "1h 30m ".
                    val remainder = (p2.endTime.time - p2.startTime.time) % TimeUnit.HOURS.toMillis(1L)
                    val minutes = remainder / TimeUnit.MINUTES.toMillis(1L)
                    val seconds = remainder % TimeUnit.MINUTES.toMillis(1L)
                    var duration = ""
                    if (hours > 0L) {
                        duration = "${hours}h "
                    }
                    // A span under one minute, or an end before the start, leaves the text empty;
                    // exactly two hours shows "2h ".
                    binding.duration.text = if (minutes > 0L) "$duration${minutes}m " else duration
                    binding.channelLogo.load(p2.channel?.icon)
                    // A null channel sets the name to null, which shows as empty text.
                    binding.channelName.text = p2.channel?.name
                }
                is AutoSportsEvent -> {
                    val viewModel = fragment.viewModel
                    viewModel.autoEvents.sendIn(viewModel.viewModelScope, p2)
                }
            }
            Unit
        }
        else -> {
            // The selected Menu is only type-checked; the content fragment gets only the index.
            val index = p1 as Int
            p2 as Menu
            (target as ContentFragment).onMenuItemClicked(index)
            Unit
        }
    }
}
