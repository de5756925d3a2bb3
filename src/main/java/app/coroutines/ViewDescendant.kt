package app.coroutines

import android.view.View

/** Whether this view is the given view or lies inside it. */
fun View?.isDescendantOf(view: View): Boolean = isDescendantOf(this, view)
