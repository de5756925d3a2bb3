package app.catchup.programs

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalRecyclerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.EventDispatcher
import app.ui.programs.ShowDetailsViewModel
import app.ui.dispatch.ProviderSupplier
import app.update.BaseViewModel
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import app.dataprovider.dao.getPrograms
import app.filepicker.FunctionDispatcher
import com.welbera.androidiptv.R

internal class ProgramsFragment : BaseGridFragment() {

    private val adapter by lazy { ShowDetailsViewModel() }
    val viewModel by viewModels<ProgramsViewModel>()
    val channelId: Int by lazy { ProviderSupplier(5, this).invoke() as Int }
    override val programsViewModel: BaseViewModel
        get() = viewModel

    override val channelsViewModel: FilterableViewModel
        get() = viewModel


    private val onItemSelected = FunctionDispatcher(5, this)

    /**
     * Only MovieLink items react to clicks; other data types are ignored.
     */
    private val onItemClicked = EventDispatcher(4, this)

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        adapter.focusListener = { onItemSelected(it) }
        adapter.clickListener = onItemClicked

        // Collection is tied to the view lifecycle, so it stops when the view is stopped and
        // restarts on each return to STARTED, never outliving the fragment's view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only DayAndChannel events trigger a reload; other shared events are ignored
                // here.
                // A day handed in the arguments (by the S-mode dashboard's days screen) comes first.
                mainViewModel.sharedEvents.onStart { arguments?.takeIf { it.containsKey("day") }?.let { emit(ProgramsViewModel.DayAndChannel(it.getInt("day"), channelId)) } }.collect {
                    if (it is ProgramsViewModel.DayAndChannel) {
                        val selectedDay = it.day
                        // Example: day 2 yields midnight two days before today; day 0 yields
                        // midnight of today.
                        val startDate = DateTime.now().minusDays(selectedDay)
                            .withTimeAtStartOfDay()
                        // Today ends now; past days end at the last second of the day
                        val endDate = if (selectedDay == ZERO) {
                            DateTime.now()
                        } else {
                            // Past days end at 23:59:59.000, so programs starting in the final
                            // second of the day fall outside the range.
                            startDate.withTime(23, 59, 59, 0)
                        }
                        val start = startDate.millis
                        val end = endDate.millis
                        val list = viewModel.repository.programDao
                            .getPrograms(it.channel, start, end)
                        // In the S-mode dashboard the days column it opened from is gone: the first programme takes the focus.
                        // (The row itself: the list, under its own layout manager, would take it as a whole.)
                        adapter.submitList(list) { if (parentFragment is NavHostFragment) recyclerView.doOnPreDraw { recyclerView.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus() } }
                    }
                }
            }
        }

        with(recyclerView) {
            adapter = this@ProgramsFragment.adapter

            // A single-column grid lays programs out as a vertical list.
            gridLayoutManager = GridLayoutManager(requireContext(), 1)
            if (this is VerticalRecyclerView) {
                setNumColumns(1)
                setItemSpacing(resources.getDimensionPixelOffset(R.dimen.detail_padding))
            }
        }
    }

    companion object {
        const val ZERO = 0
        /** The same marker under the name LazyInstanceProvider reads. */
        const val DEFAULT_VALUE = ZERO
    }
}
