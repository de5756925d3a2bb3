/*
 * Binds each Row of a BaseMenuAdapter as a title above a horizontal list. That list's adapter is
 * an EpgItemAdapter obtained from getSubAdapter with the row id. createSubAdapter copies this
 * adapter's focus and click callbacks into every EpgItemAdapter it creates. setRowData pushes a
 * row's SettingItems into the matching sub-adapter through submitList.
 */
package app.ui.list

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.HorizontalRecyclerView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.DialogCallback
import app.callbacks2.SettingsItemClickListener
import app.coroutines.configureRowAlignment
import app.settings.Row
import app.settings.SettingItem
import app.update.BaseMenuAdapter
import java.util.AbstractList

class RowListAdapter : BaseMenuAdapter() {
    var focusCallback: DialogCallback? = null
    var clickCallback: SettingsItemClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as BaseMenuAdapter.RowViewHolder) {
            // An item that is not a Row leaves the holder's views as they were.
            val newItem = getItem(position) as? Row
            newItem?.let { item ->
                binding.apply {
                    textView.text = item.title
                    val epgAdapter = getSubAdapter(item.id)
                    val rowView = dividerView as RecyclerView
                    rowView.setRecycledViewPool(rowView.recycledViewPool)
                    rowView.adapter = epgAdapter
                    // loopable and configureRowAlignment are applied only when the divider view is
                    // a leanback HorizontalRecyclerView.
                    if (rowView is HorizontalRecyclerView) {
                        rowView.loopable = true
                        rowView.configureRowAlignment()
                        // Touched, the row follows the finger: kept aligned to its selected tile, it
                        // went back to that tile at its next layout and undid every swipe.
                        rowView.setOnTouchInterceptListener { rowView.focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ITEM; false }
                    }
                }
            }
        }
    }

    override fun createSubAdapter(): RecyclerView.Adapter<*> {
        return EpgItemAdapter().apply {
            // The callbacks are copied when the sub-adapter is created, so assigning focusCallback
            // or clickCallback later does not reach rows that already exist.
            focusCallback=this@RowListAdapter.focusCallback
            clickCallback=this@RowListAdapter.clickCallback
        }
    }

    fun setRowData(position: Int,data: AbstractList<SettingItem>) {
        // position is passed to getSubAdapter as the row id is in onBindViewHolder. A sub-adapter
        // that is not an EpgItemAdapter is silently skipped.
        val epgAdapter = getSubAdapter(position)
        (epgAdapter as? EpgItemAdapter)?.submitList(data)
    }
}
