package navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.mainscreen.MainViewModel
import com.welbera.dataprovider.models.Menu
import kotlinx.coroutines.CoroutineScope

/** The side menu's list: a menu clicked becomes the main screen's selected menu. */
class MenuFragment : Fragment() {

    val mainViewModel: MainViewModel by activityViewModels()

    fun onMenuClicked(menu: Menu) {
        mainViewModel.selectedMenu.value = menu
    }

    companion object {
        /** The click's work, run in the fragment's scope; [completion] is unused. */
        @Suppress("FunctionName", "UNUSED_PARAMETER")
        fun MenuClickJob(fragment: MenuFragment, menu: Menu, completion: Any?): suspend CoroutineScope.() -> Unit =
            { fragment.onMenuClicked(menu) }
    }
}
