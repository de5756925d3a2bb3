package navigation

import android.os.Bundle
import androidx.fragment.app.Fragment as FragmentBase

/**
 * Each pair is a fragment class with its optional arguments; focusContent defaults to false.
 * A null class leaves that pane as it is.
 */
data class NavigationEvent(
    val navigationFragment: Pair<Class<out FragmentBase>?, Bundle?>,
    val subMenuFragment: Pair<Class<out FragmentBase>?, Bundle?>,
    val contentFragment: Pair<Class<out FragmentBase>?, Bundle?>,
    val addToBackStack: Boolean,
    val focusContent: Boolean = false
) {
    /** The same event under the names the menu screen gives its panes. */
    constructor(
        mainFragment: Pair<Class<out FragmentBase>?, Bundle?>,
        settingsFragment: Pair<Class<out FragmentBase>?, Bundle?>,
        thirdFragment: Pair<Class<out FragmentBase>?, Bundle?>,
        includeThirdInBackStack: Boolean
    ) : this(mainFragment, settingsFragment, thirdFragment, includeThirdInBackStack, false)
}
