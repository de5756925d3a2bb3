package app.main3

import android.os.Bundle
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.VerticalRecyclerView
import androidx.recyclerview.widget.RecyclerView
import app.container.AppContainer
import app.coroutines.configureRowAlignment
import app.coroutines.isDescendantOf
import app.mainscreen.MainViewModel
import com.welbera.androidiptv.R
import coroutines.VpnConnector
import app.dispatch.SelectionHandler

/**
 * The left menu: the sections as a list. The remote moves the focus over the entries (marking
 * the one it is on); a click (OK) shows the entry's screen and enters it, with its categories
 * where it has some.
 */
abstract class SectionFragment : base.BaseFragment() {

    /** Set by the injector. */
    @JvmField
    var vpnConnector: VpnConnector? = null

    val settings = MenuPanel()

    abstract fun getAppContainer(): AppContainer
    /** The menu's view model (MainFragmentBase hands on its getSectionViewModel). */
    abstract fun sectionsViewModel(): SectionsViewModel
    abstract fun selectMenuItem(index: Int)
    abstract fun showFragmentForMenu(index: Int)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_sections, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.requireViewById<RecyclerView>(R.id.sectionsList)
        val adapter = getAppContainer()
        list.adapter = adapter
        if (list is VerticalRecyclerView) {
            list.setNumColumns(1)
            list.configureRowAlignment(20f, 2)
            // Right goes on into the screen under the live preview where one shows (the preview beside the
            // menu is nearer, and takes Down as the next channel); in S-mode, where Right would reach the
            // preview beside the dashboard, into the dashboard's screen at its left.
            list.setOnKeyInterceptListener { event ->
                val root = list.rootView as ViewGroup
                val dashboard = root.findViewById<ViewGroup>(R.id.fragment_dashboard)
                event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && list.hasFocus() && if (dashboard == null) {
                    list.rootView.findViewById<View>(R.id.preview_container)?.isShown == true &&
                        list.rootView.findViewById<View>(R.id.detailsContainer)?.requestFocus() == true
                } else {
                    isDescendantOf(FocusFinder.getInstance().findNextFocus(root, list.findFocus(), View.FOCUS_RIGHT), root.requireViewById(R.id.preview_fragment_container)) &&
                        FocusFinder.getInstance().findNextFocus(dashboard, null, View.FOCUS_RIGHT)?.requestFocus() == true
                }
            }
        }
        settings.attach(list)
        adapter.onItemSelected = SelectionHandler(3, this)
        adapter.onMenuClick = { menu ->
            val index = adapter.currentList.indexOf(menu)
            sectionsViewModel().setStartIndex(index)
            showFragmentForMenu(index)
            selectMenuItem(index)
        }
        sectionsViewModel().menuLiveData.observe(viewLifecycleOwner) { menus ->
            adapter.submitList(menus)
        }
    }

    /** The menu's view model, as the focus handler (SelectionHandler) reads it. */
    val viewModel: SectionsViewModel
        get() = sectionsViewModel()

    /** Marks the entry at [position] as the one the menu is on. */
    fun highlightItem(position: Int) {
        val list = view?.findViewById<RecyclerView>(R.id.sectionsList) ?: return
        for (i in 0 until list.childCount) {
            val child = list.getChildAt(i)
            child.isSelected = list.getChildAdapterPosition(child) == position
        }
    }

    /** Opens the screen of the entry at [position]. */
    fun openItem(position: Int) = showFragmentForMenu(position)

    override fun onDestroyView() {
        settings.detach()
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_CATEGORY_TYPE = -1
    }
}
