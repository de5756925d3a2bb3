package sidebar

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.main2.SharedViewModel
import app.mainscreen.MainViewModel
import app.preview.LivePlayerViewModel

/**
 * The sidebar of options (menu, sync, back, account, fullscreen, panel); the option handler acts
 * through the view models the main screen shares with it.
 */
class SidebarFragment : Fragment() {

    private val mainViewModel: MainViewModel by activityViewModels()

    private val sidebarViewModel: SharedViewModel by activityViewModels()

    val playerViewModel: LivePlayerViewModel by activityViewModels()

    fun mainViewModel(): MainViewModel = mainViewModel

    fun sidebarViewModel(): SharedViewModel = sidebarViewModel
}
