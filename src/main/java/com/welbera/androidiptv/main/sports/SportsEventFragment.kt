package com.welbera.androidiptv.main.sports

import android.os.Bundle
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
import kotlin.reflect.KProperty
import sports.HiltSportsFragment
import sports.SportsEventViewModel
import sports.SportsViewModelProvider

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
    }

    /** Shows the given events in the list; an empty list clears it. */
    @Suppress("UNCHECKED_CAST")
    fun showEvents(events: List<Any>) {
        (adapter.getSubAdapter(0) as? PosterRowAdapter<Any>)?.submitList(events)
    }

    /** Plays the channel carrying the event in the shared player. */
    fun playChannel(channel: Channel) {
        playerViewModel.playChannel(channel)
    }

    companion object {
        @JvmField
        val bindingProperties: Array<KProperty<Any>> = arrayOf()
    }
}
