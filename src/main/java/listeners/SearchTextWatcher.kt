package listeners

import android.text.Editable
import android.text.TextWatcher
import com.welbera.androidiptv.views.SearchView

/** Each edit of the search field reaches the search view's text listener. */
class SearchTextWatcher(private val view: SearchView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        view.onTextChanged?.invoke(s?.toString().orEmpty())
    }
}
