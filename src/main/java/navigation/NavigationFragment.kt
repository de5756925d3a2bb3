/*
 * Abstract base for a fragment that shows a column of navigation rows and keeps its selected row
 * across pause and resume. Subclasses supply the adapter, the NavigationViewModel that holds the
 * selected position and focus events, and the onItemFocused and onChildSelected handlers.
 * onViewCreated fills the main view model's options, keeps the lock option's colour in step with
 * VPN status, observes the column's items and focus events, and wires key, selection and click
 * callbacks. A 300 ms debounced collector turns positions from focusChannel into onItemSelected
 * calls.
 */
package navigation

import coroutines.VpnConnector
import adapters.NavigationAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.leanback.widget.VerticalRecyclerView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.welbera.androidiptv.R
import app.binding.FragmentNavigationBinding
import app.coroutines.collectIn
import app.coroutines.isTablet
import app.coroutines.launchOnLifecycle
import app.coroutines.setupWindowAlignment
import app.coroutines.stateInLifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import app.dispatch.SelectionHandler
import app.mainscreen.MainViewModel
import app.main2.SharedViewModel
import navigation.FocusRequestCollector
import app.preview.LivePlayerViewModel
import app.settings.Option
import app.ui.callbacks.DispatchLambda
import navigation.MenuItemSelectionHandler
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.VpnStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.withContext
import sports.SportsItemClickAction

abstract class NavigationFragment : Fragment() {

    /** Set by the fragment injector. */
    lateinit var vpnConnector: VpnConnector

    val binding by viewBinding(FragmentNavigationBinding::bind)
    open val mainViewModel: MainViewModel by activityViewModels()
    private val settingsViewModel: LivePlayerViewModel by viewModels()
    val activityViewModel: SharedViewModel by activityViewModels()

    /**
     * Positions sent here reach onItemSelected only after 300 ms with no newer value.
     */
    private val focusChannel = MutableSharedFlow<Int>()
    /** The VPN's state, which the lock option's colour follows. */
    val connector = VpnStatusFlow()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // The inflated view is bound only to return its root; the binding property binds the
        // fragment's view separately through its delegate.
        return FragmentNavigationBinding.bind(inflater.inflate(R.layout.fragment_navigation, container, false)).root

    }

    abstract val adapter: NavigationAdapter

    /** The column's adapter, as the list observer (DispatchLambda kind 9) asks for it. */
    fun adapter(): NavigationAdapter = adapter

    override fun onPause() {
        // The arguments bundle is replaced, so afterwards it holds only this key; onResume reads
        // it back when the view model has no position.
        arguments = bundleOf("position" to navigationState.selectedPosition)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Returning from a back-stacked media screen skips the focus restore once and clears the
        // flag instead.
        if (!activityViewModel.isMediaBackStacked){

            val navigationState1 = navigationState
            // A live position of 3 wins; at -1 the saved argument is used, and with no arguments
            // -1 itself is passed to onItemFocused.
            val position = navigationState1.selectedPosition.takeIf { it>=0 }
                ?: arguments?.getInt("position", -1)
                ?: -1

         navigationState1.onItemFocused(position)
        } else activityViewModel.setMediaBackStacked(false)

    }

    abstract val navigationState: NavigationViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        try {
            val mainViewModel = mainViewModel
            // The lock option's first colour comes from VpnStatus.isVPNActive(); later changes
            // come from the collector below, which matches by index rather than id, so the lock
            // option must stay first.
            mainViewModel.options = listOf<Option>(
               Option(id = 0,icon = R.drawable.lock,color = if (VpnStatus.isVPNActive()) -16711936 else -1),
               Option(id = 1,icon = R.drawable.settings,color = -1),
               Option(id = 5,icon = R.drawable.topic,color = -1),
               Option(id = 2,icon = R.drawable.dashboard,color = -1),
               Option(id = 3,icon = R.drawable.search_icon,color = -1),
               Option(id = 4,icon = R.drawable.list_icon,color = -1)
            )

            // Recolours the first option whenever the VPN connection state changes
            connector.flow.stateInLifecycle(lifecycleScope, viewLifecycleOwner) { status ->
                          withContext(Dispatchers.Main){

                              // Only index 0 changes: LEVEL_CONNECTED gives 0xFF00FF00 and every
                              // other status gives 0xFFFFFFFF.
                              mainViewModel.options = mainViewModel.options.mapIndexed { index, option ->
                                  if (index == 0) option.copy(color = if (status == ConnectionStatus.LEVEL_CONNECTED) 0xFF00FF00.toInt() else 0xFFFFFFFF.toInt())
                                  else option
                              }
                          }
            }

            debounceLaunch()


            // The column's items, whoever submits them.
            navigationState.liveData.observe(viewLifecycleOwner) { DispatchLambda(9, this@NavigationFragment)(it) }

            // If topView is not a RecyclerView, this cast throws, and the catch below skips the
            // rest of the setup.
            val recyclerView = binding.topView as RecyclerView
            recyclerView.adapter = adapter

            // A Leanback list keeps focus inside the column and sends keys and child selection to
            // handlers; any other list reports selection through the adapter callback.
            if(recyclerView is VerticalRecyclerView){
                recyclerView.run {

                    setFocusOutAllowed(false,false)
                    setupWindowAlignment(12f, 6)
                    setOnKeyInterceptListener(KeyInterceptHandler(this@NavigationFragment, this, binding))
                    setOnChildSelectedListener(MenuItemSelectionHandler(this@NavigationFragment))
                }


            }else{

                adapter.onItemSelected = ItemClickDispatcher(this)
            }

            navigationState.focusEvents.observe(viewLifecycleOwner, FocusRequestCollector(this))
            // indexOf gives -1 for an item no longer in currentList, and that -1 is passed on.
            adapter.onItemClick = { item -> onChildSelected(adapter.currentList.indexOf(item)) }


            // On non-tablets this replaces the callback set just above for non-Leanback lists.
            if(!isTablet()){
                adapter.onItemSelected = { position, _ -> onItemFocused(position) }
            }



            viewLifecycleOwner.launchOnLifecycle {
                withContext(Dispatchers.Main) {
                    // Focus moves to the list only while no row is selected.
                    if (navigationState.selectedPosition < 0) binding.topView.requestFocus()
                }
            }



            navigationState.run {
                // A null flag counts as a request, so the first creation takes focus; clearing it
                // stops later recreations from taking focus unless it is set again.
                if (focusRequested == true || focusRequested==null) {
                    view.requestFocus()
                    focusRequested = false
                }
            }
        }catch (e: Exception) {

            // Any setup failure is only printed, and the view keeps whatever was wired before it.
            e.printStackTrace()
        }


    }



    // Selection events are debounced so rapid scrolling only reports the final position
    private fun debounceLaunch() {
        // Example: positions 2, 3 and 4 arriving within 300 ms give a single onItemSelected(4).
        focusChannel.debounce(300L).collectIn(viewLifecycleOwner.lifecycleScope) { position ->
            withContext(Dispatchers.Main) {
                onItemSelected(position)
            }
        }
    }

    /**
     * Called from onResume with the restored position, and on non-tablets from the adapter's
     * selection callback.
     */
    abstract fun onItemFocused(position: Int)
    // A moved selection picks beside a content pane; in the S-mode dashboard, where a pick opens the next screen, only OK or a tap.
    open fun onItemSelected(position: Int) = if (parentFragment !is NavHostFragment) onChildSelected(position) else Unit

    /** A row of the column was chosen. */
    abstract fun onChildSelected(position: Int)

}
