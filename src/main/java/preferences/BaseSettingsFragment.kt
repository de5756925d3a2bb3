package preferences

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.AppSettings
import app.mainscreen.MainViewModel
import app.state.ShelfStore
import app.state2.cacheWrite
import app.update.BaseViewModel
import app.update.ContentFragment
import com.welbera.androidiptv.main.settings.SettingsViewModel

/**
 * The settings screen's base: a content screen whose rows come from the settings view model, the
 * focused row shown in the details panel.
 */
abstract class BaseSettingsFragment : app.callbacks2.HiltFragment() {

    /** The stored settings, injected. */
    lateinit var preferences: AppSettings

    abstract val settingsViewModel: SettingsViewModel

    /** The view model whose menus and content the content screen shows. */
    abstract val itemsAdapterSource: BaseViewModel

    override val contentViewModel: BaseViewModel
        get() = itemsAdapterSource

    /** The view model the auto-play dialog's choices go to. */
    override val detailsViewModel: SettingsViewModel
        get() = settingsViewModel

    val recyclerView: RecyclerView
        @JvmName("recyclerViewOf") get() = getRecyclerView()

    fun updateSetting(key: ShelfStore.Preference, value: String) {
        key.cacheWrite(value)
    }
}
