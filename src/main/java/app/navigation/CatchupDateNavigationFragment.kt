/*
 * Shows the archived days of one channel as a menu column and routes a chosen day onward. When the
 * view is created, the channel id from the arguments goes to the view model's actor, which fills
 * menus. Selecting an entry then either navigates to the programmes screen or publishes the day
 * and channel on the main view model, depending on the host.
 */
package app.navigation

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.welbera.androidiptv.R
import adapters.MenuAdapter
import app.catchup.programs.ProgramsViewModel
import navigation.NavigationFragment
import navigation.NavigationViewModel

class CatchupDateNavigationFragment : CatchupDateNavigationFragmentBase() {

    companion object {
        const val DEFAULT_INDEX = 0

        /** The argument naming the channel whose archived days are listed. */
        const val KEY_CHANNEL_ID = "channel"
    }

    val viewModel: CatchupDateNavigationViewModel by viewModels()
    override val adapter: MenuAdapter by lazy { MenuAdapter() }

    override val navigationState: NavigationViewModel
        get() = viewModel

    /**
     * Falls back to -1 when the argument is missing, and that value stops the load below.
     */
    private val channelId: Int by lazy { requireArguments().getInt(KEY_CHANNEL_ID, -1) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // trySend never suspends. If an earlier id is still pending, the actor's conflated channel
        // keeps only the newest one.
        if (channelId != -1) viewModel.programActor.trySend(channelId)
    }

    /**
     * Focus changes load nothing; only a selection acts.
     */
    override fun onItemFocused(position: Int) = Unit

    override fun onChildSelected(position: Int) {
        // getOrNull ignores positions outside the current list, including a selection made before
        // menus has been filled.
        viewModel.menus.value?.getOrNull(position)?.let {
            // In the S-mode dashboard no programmes pane stands beside the column: the day opens
            // its programmes' screen, handed the day and the channel.
            if (parentFragment is NavHostFragment) {
                findNavController().navigate(R.id.action_days_to_programs, bundleOf(KEY_CHANNEL_ID to channelId, "day" to it.id))
                return
            }
            mainViewModel.menuChannel.tryEmit(ProgramsViewModel.DayAndChannel(it.id, channelId))
        }
    }
}
