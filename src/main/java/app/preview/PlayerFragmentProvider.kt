package app.preview

import com.welbera.androidiptv.R
import com.welbera.androidiptv.main.preview.LivePlayerFragment

class PlayerFragmentProvider(private val fragment: LivePlayerFragment, private val index: Int) :
    () -> Any? {
    // index selects which object of the fragment is provided
    override fun invoke(): Any? {
        // Any index other than 0 takes the fragment lookup, which throws if no fragment is
        // attached to scroll_container.
        return when (index) {
            0 -> fragment.requireParentFragment()

            else -> fragment.childFragmentManager.findFragmentById(R.id.scroll_container)!!
        }
    }

    /** invoke under the names the view-model suppliers call. */
    fun provide(): Any? = invoke()

    fun create(): Any? = invoke()
}
