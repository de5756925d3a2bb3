package app.details

import app.dialog.ContextMenuDialog
import app.state2.SelectMode
import com.welbera.androidiptv.main.series.episodes.EpisodesFragment
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.Menu

/**
 * The episode context menu's choice: 1 continues the episode, 2 starts it over; the "Open With"
 * entries (player id + 100) play it from where it was left.
 * The dialog closes itself after a choice.
 */
class EpisodeMenuListener(
    private val fragment: EpisodesFragment,
    private val episodes: List<Episode>,
    private val position: Int,
    private val dialog: ContextMenuDialog,
) : (Menu) -> Any? {

    override fun invoke(item: Menu): Any? {
        when {
            item.id == 1 -> fragment.selectEpisode(episodes, position, true, SelectMode.CONTINUE)
            item.id == 2 -> fragment.selectEpisode(episodes, position, true, SelectMode.START_OVER)
            item.id >= 100 -> fragment.selectEpisode(episodes, position, true, SelectMode.DEFAULT)
            else -> return Unit
        }
        return Unit
    }
}
