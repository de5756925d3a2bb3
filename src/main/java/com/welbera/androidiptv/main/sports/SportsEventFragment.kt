package com.welbera.androidiptv.main.sports

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.main2.MenuState
import app.binding.ScreenFocusBinding
import app.callbacks2.FragmentFactoryTask
import app.coroutines.AppSettings
import app.mainscreen.MainViewModel
import app.navigation2.SportsDateNavigationViewModel
import app.preview.LivePlayerViewModel
import app.sports.rows.PosterRowAdapter
import app.sports.rows.TypedRowAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Menu
import kotlin.reflect.KProperty
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.VerticalRecyclerView
import androidx.lifecycle.lifecycleScope
import app.dispatch.SelectionHandler
import app.menu.MenuAdapter
import app.settings.Row
import app.ui.callbacks.EventCallback2
import com.welbera.dataprovider.models.SportsDbEvent
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sports.DialogDismissAction
import sports.SportsItemClickAction
import sports.SportsKeyListener
import sports.SportsMenuSelectListener
import sports.HiltSportsFragment
import sports.SportsEventViewModel
import sports.SportsViewModelProvider
import ui.sports.ChannelMenuSelector

/**
 * The sports guide screen: the days with events, the selected day's events and the details of
 * the focused event.
 */
class SportsEventFragment : HiltSportsFragment() {
    /** Set by the DI's FragmentInjector on attach. */
    lateinit var preferences: AppSettings

    private val bindingDelegate = viewBinding<SportsEventFragment, ScreenFocusBinding>(ScreenFocusBinding::bind)
    val binding: ScreenFocusBinding by bindingDelegate

    val viewModel: SportsEventViewModel by viewModels()
    val sportsViewModel: SportsDateNavigationViewModel by viewModels()
    val sharedViewModel: MainViewModel by activityViewModels()
    val playerViewModel: LivePlayerViewModel by activityViewModels()

    @Suppress("UNCHECKED_CAST")
    val controlVisibility: MainViewModel by lazy(SportsViewModelProvider(this, 1) as () -> MainViewModel)

    @Suppress("UNCHECKED_CAST")
    val adapter: TypedRowAdapter<Any> by lazy(FragmentFactoryTask(2) as () -> TypedRowAdapter<Any>)

    @JvmName("sportsViewModelOf") fun getSportsViewModel() = sportsViewModel

    /** The side menu's controls, as the key handlers set them. */
    val settings: MainViewModel get() = sharedViewModel

    val menuState: MenuState by lazy { MenuState(sharedViewModel) }

    /** Whether the list of the event's channels has the focus rather than the menu. */
    class ChannelsState {
        @JvmField val active = MutableLiveData(false)

        fun setActive(value: Boolean) {
            active.value = value
        }

        fun setFocused(value: Boolean) = setActive(value)
    }

    val channelViewModel = ChannelsState()

    /** The app settings, as the view model providers read them. */
    val setting: AppSettings get() = preferences

    /** Set once a menu entry was selected. */
    @JvmField var isTvMode = false

    /** The owner the shared view models of this screen are scoped to. */
    fun getResult(): Fragment = requireParentFragment().requireParentFragment()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScreenFocusBinding.bind(inflater.inflate(R.layout.fragment_sports, container, false)).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.dividerOne as? RecyclerView)?.adapter = adapter
        // A day picked in the menu loads that day's events.
        sportsViewModel.selected.observe(viewLifecycleOwner) { menu ->
            viewModel.dates.value.getOrNull(menu.id - 1)?.let(viewModel::selectDate)
        }
        // The day menu: a day picked goes through the menu listener, the remote's sides through
        // the key listener (the side menu's state).
        val days = view.requireViewById<BaseGridView>(R.id.sports_days)
        days.adapter = MenuAdapter().apply {
            sportsClickAction = { index, _ -> SportsMenuSelectListener(this@SportsEventFragment).a(index) }
            sportsViewModel.getState().observe(viewLifecycleOwner) { submitList(it) }
        }
        days.setOnKeyInterceptListener(SportsKeyListener(0, this))
        // Up from the events (the rows' first) goes to the day menu above them, and down past the
        // last day back to the events.
        (days as? VerticalRecyclerView)?.setFocusOutAllowed(false, true)
        (binding.dividerOne as? VerticalRecyclerView)?.let { rows ->
            rows.onKeyEvent = { event ->
                event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_UP &&
                    rows.hasFocus() && rows.selectedPosition == 0 && days.requestFocus()
            }
        }
        // An event taking the focus shows its details, a click its channels.
        adapter.primaryCallback = SportsItemClickAction(0, this)
        adapter.secondaryCallback = SelectionHandler(1, this)
        adapter.tertiaryCallback = DialogDismissAction(0)
        viewModel.lookupState.observe(viewLifecycleOwner) { EventCallback2(2, this).invoke(it) }
        viewLifecycleOwner.lifecycleScope.launch {
            // The picked sport heads its events, also where they equal the old sport's (a day without any).
            viewModel.events.combine(viewModel.selectedCategory) { events, _ -> events }.collect { events ->
                adapter.submitList(listOf(Row(0, viewModel.selectedCategory.value?.strSport ?: "")) as List<Nothing>)
                showEvents(events)
                // A day without events shows no event's details.
                if (events.isEmpty()) binding.run {
                    listOf(titleText, descriptionText, subtitleText, durationText).forEach { it.text = null }
                    listOf(iconOne, iconThree, iconFour).forEach { it.setImageDrawable(null) }
                }
            }
        }
        // A sports category picked in the column shows its events.
        viewLifecycleOwner.lifecycleScope.launch {
            sharedViewModel.menuChannel.collect { (it as? Menu)?.let(viewModel::selectCategory) }
        }
    }

    /** Shows the playlist's channels that carry the event in the row under its events. */
    @Suppress("UNCHECKED_CAST")
    fun showChannels(event: SportsDbEvent.Filter) {
        viewLifecycleOwner.lifecycleScope.launch {
            val channels = withContext(viewModel.dispatcher) { viewModel.eventChannels(event) }
            adapter.submitList(adapter.currentList.take(1) + (listOf(Row(1, getString(R.string.sports_channels))) as List<Nothing>))
            (adapter.getSubAdapter(1) as? PosterRowAdapter<Any>)?.submitList(channels)
        }
    }

    /** Shows the given events in the list; an empty list clears it. */
    @Suppress("UNCHECKED_CAST")
    fun showEvents(events: List<Any>) {
        (adapter.getSubAdapter(0) as? PosterRowAdapter<Any>)?.submitList(events)
    }

    /**
     * Plays the channel carrying the event in the shared player; one of the event's channels row as the
     * auto guide's channel menu plays a pick, picked again full screen or in the external player.
     */
    fun playChannel(channel: Channel) {
        if (channel is ChannelResult) ChannelMenuSelector(listOf(channel), null, this, viewModel)(channel)
        else playerViewModel.playChannel(channel)
    }

    companion object {
        @JvmField
        val bindingProperties: Array<KProperty<Any>> = arrayOf()
    }
}
