package app.main2

import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.preview.LivePlayerViewModel
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.FragmentMainSmodeBinding

/*
 * The names MainFragmentCallback's back handling uses on the S-mode screen and its player.
 */

/** The S-mode screen's binding. */
val MainFragmentSMode.binding4: FragmentMainSmodeBinding
    get() = binding

/** The dashboard's screens: the sidebar pick's at the bottom, what opened from it (a player, a series' seasons) above. */
val MainFragmentSMode.dashboard: NavController?
    get() = (childFragmentManager.findFragmentById(R.id.fragment_dashboard) as? NavHostFragment)?.navController

/** Where back sends the focus first: the menu. */
val FragmentMainSmodeBinding.focusable: View
    get() = menuContainer

/** Back reaches the player first: it leaves full screen and takes the key (true) if it was there. */
fun LivePlayerViewModel.handleBackPressed(): Boolean = exitFullscreen()
