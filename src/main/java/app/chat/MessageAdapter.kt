/*
 * Shows Message items in a RecyclerView and diffs list updates with ItemDiffCallback. Each row
 * shows the message's time and text. A row sits at the start for the "Reseller" sender or at the
 * end for anyone else, set through the horizontal bias of its inner layout. View holders attach
 * their click and focus listeners once, when they are created.
 */
package app.chat

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ConstraintLinearValuesBinding
import app.coroutines.getInflater
import app.filepicker.FunctionDispatcher
import app.state2.formatDate
import app.state2.isToday
import com.welbera.dataprovider.models.Message
import ui.diff.ItemDiffCallback

class MessageAdapter : ListAdapter<Message, MessageAdapter.MessageViewHolder>(
    ItemDiffCallback<Message>()
) {

    var clickListener: FunctionDispatcher? = null

    inner class MessageViewHolder(val binding: ConstraintLinearValuesBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Set once per holder rather than on every bind.
         */
        init {
            binding.root.setOnClickListener(MessageClickListener(this@MessageAdapter, 3, this))

            binding.root.onFocusChangeListener = MessageFocusListener(this@MessageAdapter, this)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val layout = ConstraintLinearValuesBinding.inflate(parent.getInflater(), parent, false)
        return MessageViewHolder(layout)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val binding = holder.binding
        val message = getItem(position)
        val date = message.messageDate
        // A message from today shows as "14:05"; an older one shows as "03/11 14:05".
        holder.binding.valueView.text = date.formatDate(if (date.isToday()) "HH:mm" else "dd/MM HH:mm")

        holder.binding.titleView.text = message.message

        // Copies the row's current constraints, changes only the bias, and applies them back. The
        // bias is written on every bind, so a recycled row never keeps the previous message's
        // side.
        val messageConstraints = ConstraintSet()
        val messageLayout = holder.binding.root
        messageConstraints.clone(messageLayout)

        val targetView = binding.linearLayout
        // A bias of 0 pins the layout to the start and 1 pins it to the end; despite its name,
        // this is a bias value, not a weight.
        val layoutWeight = if (message.sender == "Reseller") 0F else 1F
        val targetConstraintView = targetView.id
        messageConstraints.getConstraint(targetConstraintView).layout.horizontalBias = layoutWeight
        messageConstraints.applyTo(messageLayout)
    }

}
