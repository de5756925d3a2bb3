package app.grid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentGridBinding
import app.coroutines.AppSettings
import app.mainscreen.MainViewModel
import kotlinx.coroutines.flow.Flow

/**
 * A dashboard content screen showing one grid (catch-up channels and programmes, radio, series):
 * its views, the main screen's view model it follows and the settings the injector sets.
 */
abstract class GridScreenFragment : Fragment() {

    /** Set by the fragment injector. */
    lateinit var preferences: AppSettings

    /** The main screen's state, shared by the columns and the content of the dashboard. */
    val mainViewModel: MainViewModel by activityViewModels()

    fun mainViewModel(): MainViewModel = mainViewModel

    lateinit var gridBinding: FragmentGridBinding

    val recyclerView: RecyclerView get() = gridBinding.gridView

    /** Whether the grid has been filled before (the view is being created again). */
    var initialLoad = false

    var layoutManager: RecyclerView.LayoutManager?
        get() = recyclerView.layoutManager
        set(value) {
            recyclerView.layoutManager = value
        }

    var gridLayoutManager: RecyclerView.LayoutManager?
        get() = layoutManager
        set(value) {
            layoutManager = value
        }

    @JvmName("applyLayoutManager")
    fun setLayoutManager(manager: RecyclerView.LayoutManager) {
        layoutManager = manager
    }

    fun gridView(): RecyclerView = recyclerView

    /** What the dashboard's columns pick (a category id, a day of a channel), as the screen follows it. */
    fun selectionHolder(): Selection = Selection(mainViewModel.menuChannel)

    class Selection(val flow: Flow<Any>)

    /** The grid's row that had the focus as the screen paused (a series' seasons or a channel's days opened over it). */
    private var focusedRow = RecyclerView.NO_POSITION

    override fun onPause() {
        focusedRow = recyclerView.focusedChild?.let { recyclerView.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Shown again in the S-mode dashboard (Back), that row takes the focus back, as the dashboard's columns do
        // (FocusRequestCollector): the grid, on a layout manager not leanback's, takes a focus request as a whole.
        if (focusedRow >= 0 && parentFragment is NavHostFragment) recyclerView.post { recyclerView.findViewHolderForAdapterPosition(focusedRow)?.itemView?.requestFocus() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initialLoad = this::gridBinding.isInitialized
        gridBinding = FragmentGridBinding.inflate(inflater, container, false)
        return gridBinding.root
    }
}
