package app.clicks

import android.view.View
import app.filepicker.FileListAdapter

/** A list row was clicked; [kind] selects whose listener gets [item]. */
class ItemClickDispatcher(private val target: Any, private val kind: Int, private val item: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // A file picker row: the picker lists the folder clicked.
            2 -> (target as FileListAdapter).itemClickListener?.invoke(item)
        }
    }
}
