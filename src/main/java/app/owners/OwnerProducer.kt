package app.owners

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The owner a screen's shared view model is scoped to in S mode: the fragment hosting the screen.
 * [kind] is the branch number the dispatch hubs give this producer.
 */
class OwnerProducer(val kind: Int, private val fragment: Fragment) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = fragment.requireParentFragment()
}
