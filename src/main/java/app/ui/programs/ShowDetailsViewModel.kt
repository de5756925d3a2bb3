/*
 * Shows programs as list rows with a title and a start–stop time range, diffed with
 * ItemDiffCallback when a new list is submitted. Each row sends clicks to ClickHandler and focus
 * changes to ItemFocusListener, which calls the adapter's focusListener.
 */
package app.ui.programs

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.binding.ConstraintTextBadgeBinding
import app.coroutines.getInflater
import ui.diff.ItemDiffCallback
import app.filepicker.FunctionDispatcher
import app.main2.BaseViewHolder
import app.state2.formatDate
import app.ui.hilt.ClickHandler
import com.welbera.dataprovider.models.Program

class ShowDetailsViewModel : ListAdapter<Program, ShowDetailsViewModel.ProgramViewHolder>(ItemDiffCallback<Program>()) {
    var clickListener: ((Any?) -> Any?)? = null
    /**
     * Null by default. Rows that gain focus while it is unset report nothing.
     */
    var focusListener: ((Program) -> Unit)? = null

    inner class ProgramViewHolder(val binding: ConstraintTextBadgeBinding) : BaseViewHolder(binding.root) {

        init {
            // These listeners are attached once per holder when it is created, not on each bind.
            // The focus listener reads the holder's position when the event fires, so it stays
            // correct after the holder is rebound.
            binding.root.setOnClickListener(ClickHandler(this@ShowDetailsViewModel, 4, this))
            binding.root.onFocusChangeListener = ItemFocusListener(this@ShowDetailsViewModel, this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramViewHolder {
        // attachToParent is false because RecyclerView adds the item view itself.
        // The programme's own row: the shared binding's inflate gives the channels' image badge.
        val binding = ConstraintTextBadgeBinding.bind(parent.getInflater().inflate(com.welbera.androidiptv.R.layout.program_badge_item, parent, false))
        return ProgramViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProgramViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.apply {
            (badgeView as android.widget.TextView).text = item.title
            // Start and stop are both formatted with HH:mm, giving a range such as "20:00 -
            // 21:30".
            titleView.text =
                    "${formatDate(item.startTimestamp, "HH:mm")} - ${formatDate(item.stopTimestamp, "HH:mm")}"
        }
    }
}
