/*
 * Shows a titled list of ContextMenu entries in a full-screen dialog, reusing the context menu
 * layout and adapter. A click looks the entry up by position in the adapter's current list. It
 * calls callback with the entry and its position, then actionListener if set, and dismisses.
 * Positions outside the list are ignored. Builder only holds values and builds nothing.
 */
package app.catchup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.FrameViewTextBinding
import app.dialog.ContextMenuDialog
import app.dialog.FullScreenDialog
import app.settings.ContextMenu
import com.welbera.androidiptv.R

/**
 * A channel's catch-up days: picking one calls callback with the entry and its position, then the
 * action listener with the entry, and closes the dialog.
 */
class CatchupDialog(
    val title: String = "",
    val items: List<ContextMenu> = emptyList(),
    val callback: (ContextMenu, Int) -> Unit = { _, _ -> }
) : FullScreenDialog() {

    var actionListener: ((ContextMenu) -> Unit)? = null

    private val adapter by lazy { ContextMenuDialog.MenuAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_context_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = FrameViewTextBinding.bind(view)
        binding.titleText.text = title
        adapter.onItemClick = { position ->
            val item = adapter.currentList.getOrNull(position)
            if (item != null) {
                callback(item, position)
                actionListener?.invoke(item)
                // dismissAllowingStateLoss closes the dialog even after state has been saved,
                // where dismiss would throw.
                dismissAllowingStateLoss()
            }
        }
        (binding.contentView as RecyclerView).adapter = adapter
        // The list is submitted only after the click handler is in place.
        adapter.submitList(items)
    }

    class Builder {
        var title: String = ""
        var items: List<ContextMenu> = emptyList()
        var callback: (ContextMenu, Int) -> Unit = { _, _ -> }
        var listener: (ContextMenu) -> Unit = {}
    }
}
