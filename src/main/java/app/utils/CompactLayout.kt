package app.utils

import androidx.fragment.app.Fragment
import app.coroutines.isTablet

/** True where the screen uses the compact (phone) layout, i.e. not the large-screen one. */
fun Fragment.isCompactLayout(): Boolean = !isTablet()
