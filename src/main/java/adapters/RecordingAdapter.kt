/*
 * Lists paged recordings as rows with title and status text, and sends the row, the share button
 * and the delete button to three separate callbacks. Each bind replaces all three listeners, so a
 * recycled row reports the recording now at its position.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecordingItemBinding
import com.welbera.recording.db.Recording
import ui.diff.ItemDiffCallback

/** The recordings list: a row a recording; a click plays it, its buttons share or delete it. */
class RecordingAdapter : PagingDataAdapter<Recording, RecordingAdapter.RecordingViewHolder>(ItemDiffCallback()) {

    /**
     * Each callback defaults to a no-op and is read at click time, so it may be assigned after
     * rows are bound.
     */
    var onRecordingClick: (Recording) -> Unit = {}
    var onRecordingDelete: (Recording) -> Unit = {}
    var onRecordingShare: (Recording) -> Unit = {}

    inner class RecordingViewHolder(val binding: RecordingItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordingViewHolder =
        RecordingViewHolder(RecordingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecordingViewHolder, position: Int) {
        /**
         * Placeholders, which are null items, leave the row untouched.
         */
        val recording = getItem(position) ?: return
        holder.binding.apply {
            titleView.text = recording.title
            infoView.text = recording.status
            root.setOnClickListener { onRecordingClick(recording) }
            shareButton.setOnClickListener { onRecordingShare(recording) }
            deleteButton.setOnClickListener { onRecordingDelete(recording) }
        }
    }
}
