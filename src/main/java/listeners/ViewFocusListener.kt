package listeners

import android.view.View
import android.widget.EditText
import com.welbera.androidiptv.views.SearchView

/** The search view taking the focus hands it to its text field. */
class ViewFocusListener(private val view: SearchView) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) return
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is EditText) {
                child.requestFocus()
                return
            }
        }
    }
}
