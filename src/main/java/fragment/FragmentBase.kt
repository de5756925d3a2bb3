package fragment

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/** The root of the app's own fragments. */
abstract class FragmentBase @JvmOverloads constructor(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId)
