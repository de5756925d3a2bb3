package listeners

import android.view.View
import com.welbera.androidiptv.views.SearchView

/** The search field gaining or losing the focus is told to the search view's focus listener. */
class SearchFieldFocusListener(private val view: SearchView) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        view.focusListener?.invoke(hasFocus)
    }
}
