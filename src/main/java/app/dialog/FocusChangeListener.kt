/*
 * Redirects focus from the result list to the search field when the list gains focus while it has
 * no rows. The shared handled flag is set when that happens and is cleared when focus leaves. On
 * non-tablets, once the flag is set, every change is ignored, so only other holders of the same
 * Ref can clear it.
 */
package app.dialog

import android.view.View
import androidx.leanback.widget.VerticalRecyclerView
import app.binding.FrameEditListBinding
import app.coroutines.isTablet
import kotlin.jvm.internal.Ref

class FocusChangeListener(
    private val dialog: SearchItemDialog,
    private val handled: Ref.BooleanRef,
    private val recyclerView: VerticalRecyclerView,
    private val listBinding: FrameEditListBinding
) : View.OnFocusChangeListener {

    // Sends focus back to the search field while the list has nothing to show.
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (dialog.isTablet() || !handled.element) {
            if (hasFocus) {
                // With no adapter the count is null, which does not equal 0, so focus stays put.
                if (recyclerView.adapter?.itemCount == 0) {
                    listBinding.searchField.requestFocus()
                    handled.element = true
                }
            } else {
                handled.element = false
            }
        }
    }

}
