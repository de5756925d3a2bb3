/*
 * Supplies the parent fragment for kind 0 and a MainViewModel otherwise. The view model's store
 * owner comes from ProviderSupplier when setting.isSMode is true. If not, a kind-0 instance of
 * this class makes the parent fragment the owner, so the view model is shared with it;
 * requireParentFragment throws if there is no parent.
 */
package sports

import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import app.mainscreen.MainViewModel
import com.welbera.androidiptv.main.sports.SportsEventFragment
import app.ui.dispatch.ProviderSupplier

class SportsViewModelProvider(private val fragment: SportsEventFragment, private val kind: Int) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireParentFragment()
        else -> if (fragment.setting.isSMode) fragment.viewModels<MainViewModel>(ownerProducer = ProviderSupplier(4, fragment) as () -> ViewModelStoreOwner).value
            else fragment.viewModels<MainViewModel>(ownerProducer = SportsViewModelProvider(fragment, 0) as () -> ViewModelStoreOwner).value
    }
}
