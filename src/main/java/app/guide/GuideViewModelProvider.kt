/*
 * Gives the guide fragment its live player view model, scoped according to the live-only setting.
 */
package app.guide

import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import app.preview.LivePlayerViewModel as LiveViewModel
import app.coroutines.isLiveOnly
import com.welbera.androidiptv.main.guide.GuideFragment

/** Kind 0 returns the owner of the shared view model, any other kind returns the view model itself. */
class GuideViewModelProvider(
    val fragment: GuideFragment,
    val _kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (_kind) {
        0 -> fragment.requireParentFragment().requireParentFragment()
        else -> {
            val liveOnly = fragment.setting.isLiveOnly()
            // Live-only mode scopes the view model to the grandparent fragment through kind 0, and
            // other modes scope it to the parent. Reading value creates the view model or returns
            // the one already in that owner's store.
            val viewModel = if (liveOnly) {
                fragment.viewModels<LiveViewModel>(ownerProducer = {
                    GuideViewModelProvider(fragment, 0)() as ViewModelStoreOwner
                })
            } else {
                fragment.viewModels<LiveViewModel>(ownerProducer = { fragment.requireParentFragment() })
            }
            viewModel.value
        }
    }
}
