/*
 * Shows a diffed list of apps as focusable banner-and-name cells. Each bind builds a new
 * ClickHandler from this adapter, the tag 2 and the bound item, so a recycled cell never reports
 * the app it showed before.
 */
package app.apps

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.GroupImageTitleBinding
import app.coroutines.getInflater
import app.ui.dispatch.DispatchFunction1
import app.ui.hilt.ClickHandler
import coil.load
import com.welbera.dataprovider.models.AppItem
import ui.diff.ItemDiffCallback

/** The Appstore's grid: each app's banner and name; a click reaches [appClickListener] (ClickHandler kind 2). */
class AppsAdapter : ListAdapter<AppItem, AppsAdapter.AppViewHolder>(ItemDiffCallback<AppItem>()) {

    @JvmField
    var appClickListener: DispatchFunction1? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder =
        AppViewHolder(GroupImageTitleBinding.inflate(parent.getInflater(), parent, false))

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.titleView.text = item.name
        holder.binding.imageView.load(item.banner)
        // Set on every bind so that D-pad navigation can land on each cell.
        holder.binding.root.isFocusable = true
        holder.binding.root.setOnClickListener(ClickHandler(this, 2, item))
    }

    /** Told when an app entry gets selected; the apps screen preselects the first one. */
    var listener: OnItemSelectedListener? = null

    fun interface OnItemSelectedListener {
        fun onItemSelected(item: AppItem)
    }

    /**
     * Widened from protected to public so that code outside the adapter can read an entry by
     * position; a position out of range throws.
     */
    public override fun getItem(position: Int): AppItem = super.getItem(position)

    class AppViewHolder(val binding: GroupImageTitleBinding) : RecyclerView.ViewHolder(binding.root)
}
