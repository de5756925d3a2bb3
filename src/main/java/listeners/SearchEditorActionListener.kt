package listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.welbera.androidiptv.views.SearchView

/** The keyboard's search / done key closes the keyboard; the text already went out as typed. */
class SearchEditorActionListener(private val view: SearchView) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            view.hideKeyboard()
            true
        } else {
            false
        }
    }
}
