package fragment

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/** The root of the app's Hilt fragment bases that may take their content layout (GuideFragmentBase). */
abstract class FragmentCore : Fragment {
    constructor() : super()
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)
}
