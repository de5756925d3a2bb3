package app.sports.rows

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.binding.GroupImageTitleBinding
import app.callbacks2.DialogCallback
import app.coroutines.getInflater
import app.main2.BaseViewHolder
import com.welbera.dataprovider.models.AutoSportsEvent
import ui.diff.ItemDiffCallback
import ui.sports.ActionHandler

/**
 * One row of scraped sports events: each card shows the event's title and its day and time. A card
 * taking the focus goes to [focusCallback], a click to [clickCallback], with the position.
 */
class AutoSportsRowAdapter : ListAdapter<AutoSportsEvent, AutoSportsRowAdapter.AutoSportsHolder>(ItemDiffCallback()) {

    @JvmField var focusCallback: ActionHandler? = null
    @JvmField var clickCallback: DialogCallback? = null

    /** Whether the posters are masked (see blendMaskCoroutine). */
    @JvmField var enabled = false

    /** The context the mask asset is read from; taken from the list the adapter is attached to. */
    lateinit var context: android.content.Context

    override fun onAttachedToRecyclerView(recyclerView: androidx.recyclerview.widget.RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    inner class AutoSportsHolder(val binding: GroupImageTitleBinding) : BaseViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutoSportsHolder =
        AutoSportsHolder(GroupImageTitleBinding.inflate(parent.getInflater(), parent))

    override fun onBindViewHolder(holder: AutoSportsHolder, position: Int) {
        val event = getItem(position)
        with(holder.binding) {
            titleView.text = "${event.title}\n${event.date} ${event.time}"
            root.onFocusChangeListener = AutoSportsFocusListener(this@AutoSportsRowAdapter, holder, event)
            root.setOnClickListener(AutoSportsClickListener(this@AutoSportsRowAdapter, holder, event))
            root.setOnLongClickListener(AutoSportsLongClickListener(this@AutoSportsRowAdapter, holder, event))
        }
    }
}
