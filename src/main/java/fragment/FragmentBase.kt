package fragment

import androidx.fragment.app.Fragment

/** The root of the app's own fragments. */
abstract class FragmentBase : Fragment()
