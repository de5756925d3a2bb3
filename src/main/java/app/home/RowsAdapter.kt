/*
 * Shows the home screen's rows. Each Row gets its title and a nested list that takes the
 * sub-adapter for its id, the row's height and the pool from recycledPool. New sub-adapters are
 * HomeAdapter instances carrying the handlers held at creation.
 */
package app.home

import androidx.leanback.widget.HorizontalRecyclerView
import androidx.recyclerview.widget.RecyclerView

import app.coroutines.configureRowAlignment
import app.focus.FocusListener
import app.settings.Row
import app.update.BaseMenuAdapter

import ui.sports.ActionHandler

class RowsAdapter: BaseMenuAdapter() {

    var focusListener: FocusListener? = null
    var clickListener: ActionHandler? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder)
        // Items that are not a Row leave the holder untouched.
        val row = getItem(position) as? Row
        row?.let {
            with(holder.binding) {
                textView.text = it.title
                val subAdapter = getSubAdapter(it.id)
                with(dividerView as RecyclerView) {
                    setRecycledViewPool(recycledPool.value)
                    adapter = subAdapter
                    // Reassigning layoutParams lays the list out again at the row height, which
                    // HomeAdapter reads from its parent to fit posters. If the list has no layout
                    // params, this throws.
                    layoutParams = layoutParams?.apply {
                        height = row.height
                    } ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                    if (this is HorizontalRecyclerView) {
                        setLoopable(true)
                        configureRowAlignment(0f)
                    }
                }
            }
        }
    }

    override fun createSubAdapter(): RecyclerView.Adapter<*> {
        return HomeAdapter().apply {
            // Handlers are copied once, so setting them here later does not reach sub-adapters
            // that already exist.
            focusListener = this@RowsAdapter.focusListener
            clickListener = this@RowsAdapter.clickListener
        }
    }

    /** The items adapter of the row with this id, once the row was shown. */
    fun findAdapter(rowId: Int): RecyclerView.Adapter<*>? = subAdapters[rowId]
}
