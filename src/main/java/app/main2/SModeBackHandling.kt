package app.main2

import android.view.View
import app.preview.LivePlayerViewModel
import com.welbera.androidiptv.databinding.FragmentMainSmodeBinding

/*
 * The names MainFragmentCallback's back handling uses on the S-mode screen and its player.
 */

/** The S-mode screen's binding. */
val MainFragmentSMode.binding4: FragmentMainSmodeBinding
    get() = binding

/** Where back sends the focus first: the menu. */
val FragmentMainSmodeBinding.focusable: View
    get() = menuContainer

/** Back reaches the player first: it leaves full screen and takes the key (true) if it was there. */
fun LivePlayerViewModel.handleBackPressed(): Boolean = exitFullscreen()
