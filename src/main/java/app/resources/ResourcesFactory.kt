package app.resources

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The owner a screen's shared view model is scoped to outside S mode: the activity, shared with
 * the main screen. [kind] is the branch number the dispatch hubs give this producer.
 */
class ResourcesFactory(val kind: Int, private val fragment: Fragment) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = fragment.requireActivity()
}
