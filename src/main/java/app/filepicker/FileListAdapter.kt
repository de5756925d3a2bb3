/*
 * Shows the picker's directory contents as a list: each File becomes one row showing its name, and
 * its click and long-click listeners are built while the row is bound. ListAdapter compares each
 * newly submitted list with the old one using ItemDiffCallback.
 */
package app.filepicker

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ConstraintTextBinding
import app.clicks.ItemClickDispatcher
import app.main2.BaseViewHolder
import ui.diff.ItemDiffCallback
import app.coroutines.getInflater
import java.io.File

class FileListAdapter : ListAdapter<File, RecyclerView.ViewHolder>(ItemDiffCallback()) {
    /**
     * FilePickerFragment assigns FunctionDispatcher id 0 here, which opens a given directory.
     */
    var itemClickListener: FunctionDispatcher? = null

    inner class FileViewHolder constructor(val binding: ConstraintTextBinding) : BaseViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ConstraintTextBinding.inflate(parent.getInflater(), parent, false)
        return FileViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates FileViewHolder.
        val fileHolder = holder as FileViewHolder
        val file = getItem(position) ?: return
        fileHolder.binding.run {
            // The listeners are rebuilt on every bind, so a recycled row always refers to the file
            // it currently shows.
            root.setOnClickListener(ItemClickDispatcher(this@FileListAdapter, 2, file))
            root.setOnLongClickListener(ItemLongClickListener(this@FileListAdapter, file))
            titleText.text = file.name
        }
    }
}
