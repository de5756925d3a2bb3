package episodelist

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.details.DetailsViewModel
import app.dispatch.EpisodeViewModel
import app.mainscreen.MainViewModel
import app.update.BaseViewModel

/**
 * The episodes screen's content panel, above its Hilt base: the episodes' view model, the main
 * screen's bar it drives, the seasons menu and the loading bar.
 */
abstract class BaseEpisodesFragment : app.dispatch.HiltFragment() {

    abstract val episodeViewModel: EpisodeViewModel

    /** The main screen's view model, whose bars the screen shows or hides. */
    abstract val topBar: MainViewModel

    abstract val baseViewModel: BaseViewModel

    override val contentViewModel: BaseViewModel get() = baseViewModel

    override val detailsViewModel: app.details.MovieEventType get() = episodeViewModel

    /** A season was picked in the seasons menu. */
    open fun onCategorySelected(selectedCategory: Int) {}

    override fun onMenuSelected(menuId: Int) = onCategorySelected(menuId)

    /** The rows of the seasons' episodes. */
    val recyclerView: RecyclerView
        @JvmName("rowsView") get() = getRecyclerView()

    /** The bar shown while a season's episodes load. */
    val loadingBar: LoadingBar get() = LoadingBar(binding.progressBar)

    class LoadingBar(private val view: View) {
        val isVisible: Boolean get() = view.isVisible

        fun setVisible(visible: Boolean) {
            view.isVisible = visible
        }
    }
}
