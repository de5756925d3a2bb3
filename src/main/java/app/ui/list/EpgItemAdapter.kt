/*
 * Shows SettingItem rows (icon, title, subtitle) in a ListAdapter whose ItemDiffCallback decides
 * which rows change on submitList. Each holder gets a kind-0 FocusScaleListener and
 * ActionClickListener in init. Each bind then replaces both with a FocusListener for that item and
 * a lambda that calls clickCallback with the current position. focusCallback and clickCallback are
 * plain vars read when an event fires, so setting them after creation still takes effect.
 */
package app.ui.list

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.binding.ConstraintIconLabelsBinding
import app.callbacks2.DialogCallback
import app.callbacks2.SettingsItemClickListener
import app.coroutines.getInflater
import app.main2.BaseViewHolder
import app.settings.SettingItem
import coil.load
import ui.diff.ItemDiffCallback

class EpgItemAdapter : ListAdapter<SettingItem, EpgItemAdapter.ItemViewHolder>(
    ItemDiffCallback()
) {
    var focusCallback: DialogCallback? = null
    var clickCallback: SettingsItemClickListener? = null

    /**
     * Made public so the kind-0 listeners can fetch the item at a holder's position.
     */
    public override fun getItem(position: Int): SettingItem = super.getItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(ConstraintIconLabelsBinding.inflate(parent.getInflater(), parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)

        holder.binding.apply {
            root.onFocusChangeListener = FocusListener(holder, this@EpgItemAdapter, item)
            root.setOnClickListener { clickCallback?.invoke(holder.bindingAdapterPosition, item) }
            iconView.load(item.icon)
            valueView.text = item.title
            labelView.text = item.subtitle
        }
    }

    inner class ItemViewHolder(
        val binding: ConstraintIconLabelsBinding
    ) : BaseViewHolder(binding.root) {
        init {
            binding.root.onFocusChangeListener = FocusScaleListener(this@EpgItemAdapter, 0, this)
            binding.root.setOnClickListener(ActionClickListener(this@EpgItemAdapter, 0, this))
        }
    }

}
