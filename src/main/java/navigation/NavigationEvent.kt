package navigation

import android.os.Bundle
import fragment.FragmentBase

/**
 * Each pair is a fragment class with its optional arguments; focusContent defaults to false.
 */
data class NavigationEvent(
    val navigationFragment: Pair<Class<out FragmentBase>, Bundle?>,
    val subMenuFragment: Pair<Class<out FragmentBase>, Bundle?>,
    val contentFragment: Pair<Class<out FragmentBase>, Bundle?>,
    val addToBackStack: Boolean,
    val focusContent: Boolean = false
)
