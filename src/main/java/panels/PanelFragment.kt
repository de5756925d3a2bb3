package panels

import androidx.fragment.app.Fragment

/**
 * The panel the sidebar's last option adds over the screen. It is added by class with no
 * arguments and shows no views of its own until a layout is given to it.
 */
class PanelFragment : Fragment()
