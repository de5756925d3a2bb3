/*
 * Shows one series' details and its episode list in a full-screen dialog. Callers set seriesInfo,
 * episodes and selectedEpisodeIndex before the view is created. onViewCreated then fills the
 * texts, the cover and the list from them, and fills nothing when seriesInfo is null. The inner
 * EpisodeAdapter draws each Episode as a row and passes row clicks through onItemClick to an
 * AudioTrackCallback built with 1.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import binding.DialogSeriesInfoBinding
import app.binding.ConstraintImageTitleItemBinding
import app.callbacks2.AudioTrackCallback
import coil.load
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.SeriesInfo
import ui.diff.ItemDiffCallback
import app.coroutines.applyPlayerIcons
import app.coroutines.setHtmlText
import by.kirich1409.viewbindingdelegate.viewBinding

class SeriesInfoDialog : FullScreenDialog() {

    val binding: DialogSeriesInfoBinding by viewBinding(DialogSeriesInfoBinding::bind)
    var seriesInfo: SeriesInfo? = null
    var selectedEpisodeIndex: Int = 0
    var episodes: List<Episode> = emptyList()
    private val episodeClickListener = AudioTrackCallback(1)
    /**
     * Built on first use, and it assigns onItemClick straight away, so the lateinit hook is set
     * before any row can be clicked.
     */
    val episodeAdapter: EpisodeAdapter by lazy {
        EpisodeAdapter().apply {
            onItemClick = {
                episodeClickListener.onItemClicked(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_series_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            seriesInfo?.let { info ->
                titleView.text = info.name
                // The rating, release date and run time are joined with " | " into HTML text, and
                // applyPlayerIcons then runs on that view.
                subtitleView.setHtmlText("/r/${info.rating}/ | ${info.releaseDate} | ${info.episodeRunTime}")
                subtitleView.applyPlayerIcons()
                plotView.text = info.plot
                castView.setHtmlText("<b>Cast:</b> ${info.cast}")
                genreView.setHtmlText("<b>Genre:</b> ${info.genre}")
                directorView.setHtmlText("<b>Director:</b> ${info.director}")

                coverView.load(info.cover)

                episodeList.adapter = episodeAdapter
                episodeAdapter.submitList(episodes)
                // The list scrolls to the selected episode, and the season label comes from that
                // same episode. With 3 episodes and index 5, getOrNull gives null and seasonView
                // keeps its layout text.
                episodeList.scrollToPosition(selectedEpisodeIndex)
                episodes.getOrNull(selectedEpisodeIndex)?.let { seasonView.text = "Season ${it.season}" }
            }
        }
    }

    inner class EpisodeAdapter(
        diffCallback: ItemDiffCallback<Episode> = ItemDiffCallback()
    ) : ListAdapter<Episode, EpisodeAdapter.EpisodeViewHolder>(diffCallback) {

        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException;
         * episodeAdapter assigns it when it is created.
         */
        lateinit var onItemClick: (Episode) -> Unit

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
            val binding = ConstraintImageTitleItemBinding.inflate(LayoutInflater.from(parent.context), parent)
            return EpisodeViewHolder(binding)
        }

        override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
            val item = getItem(position)
            holder.binding.apply {
                // For example, season 2, episode 5 and title "Pilot" give "2x5 - Pilot".
                titleView.text = "${item.season}x${item.episodeNum} - ${item.title}"
                // When the episode has no info, null is passed as the image to load.
                imageView.load(item.info?.cover)
                root.setOnClickListener { onItemClick(item) }
            }
        }

        inner class EpisodeViewHolder(val binding: ConstraintImageTitleItemBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
