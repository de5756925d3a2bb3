package adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.EpisodeRowBinding
import app.dispatch.DialogActionHandler
import app.dispatch.FragmentActionHandler
import app.dispatch.SelectionHandler
import app.episodes.EpisodeAdapter
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.Season

/**
 * The episodes screen's rows: a row a season, its title over the season's episodes. The listeners
 * go to each row's episodes: a click, a focus and a long press.
 */
class EpisodeRowAdapter : RecyclerView.Adapter<EpisodeRowHolder>() {

    var seasonClickListener: SelectionHandler? = null
    var episodeClickListener: FragmentActionHandler? = null
    var scrollListener: DialogActionHandler? = null

    private var items: List<Any> = emptyList()
    private val holders = HashMap<Int, EpisodeRowHolder>()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<Any>) {
        items = list
        notifyDataSetChanged()
    }

    /** The bound row of the season numbered [seasonId], while it is on screen. */
    fun getViewHolder(seasonId: Int): RecyclerView.ViewHolder? = holders[seasonId]

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeRowHolder =
        EpisodeRowHolder(EpisodeRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: EpisodeRowHolder, position: Int) {
        val season = items[position] as? Season
        if (season == null || holders[season.id] !== holder) {
            holder.episodes = emptyList()
            holder.notifyDataSetChanged()
        }
        holders.values.remove(holder)
        season?.let { holders[it.id] = holder }
        holder.binding.titleText.text = season?.title.orEmpty()
        holder.adapter.clickListener = seasonClickListener
        holder.adapter.focusListener = episodeClickListener
        holder.adapter.longClickListener = scrollListener
    }
}

/** A season's row: its title and its episodes. */
class EpisodeRowHolder(val binding: EpisodeRowBinding) : RecyclerView.ViewHolder(binding.root) {
    val adapter = EpisodeAdapter()

    var episodes: List<Episode> = emptyList()

    init {
        binding.episodeList.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
        binding.episodeList.adapter = adapter
    }

    /** Shows [episodes] as they are now. */
    fun notifyDataSetChanged() {
        adapter.submitList(episodes)
    }
}
