/*
 * Shows the panel's apps in a four-column grid and opens the one chosen. When the view is created,
 * the grid gets the adapter, the adapter gets a click listener, the view model's app list and
 * error message are observed, and a load starts. launchApp opens the installed app, or else views
 * its install URL, and shows a toast when neither can be opened.
 */
package com.welbera.androidiptv.main.apps

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.apps.AppsAdapter
import app.coroutines.AppSettings
import app.mainscreen.MainViewModel
import app.ui.dispatch.DispatchFunction1
import com.welbera.androidiptv.R
import com.welbera.androidiptv.main.home.HomeViewModel
import com.welbera.dataprovider.models.AppItem

/** The Appstore (menu -9): the panel's apps as a grid; an app opens, or its install URL when it is not installed. */
class AppsFragment : AppsFragmentBase() {

    /** Set by the injector. */
    lateinit var preferences: AppSettings

    private val viewModel by viewModels<AppsViewModel>()

    /**
     * Kept as the lazy itself so mainViewModel() can read it on demand; being activity-scoped, it
     * is the instance shared with the activity's other fragments.
     */
    private val mainViewModelLazy = activityViewModels<MainViewModel>()

    /** The dashboard's view model, which shows the app chosen in its details panel. */
    val homeViewModel by activityViewModels<HomeViewModel>()

    val adapter by lazy { AppsAdapter() }

    fun mainViewModel(): MainViewModel = mainViewModelLazy.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_apps, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val grid = view.requireViewById<RecyclerView>(R.id.apps_grid)
        grid.layoutManager = GridLayoutManager(requireContext(), COLUMNS)
        grid.adapter = adapter
        adapter.appClickListener = DispatchFunction1(5, this)
        // Observing on viewLifecycleOwner stops updates once the view is destroyed, so the adapter
        // is never fed while no grid exists.
        viewModel.apps.observe(viewLifecycleOwner) { adapter.submitList(it) }
        // Null or blank messages are skipped, so a cleared error shows no empty toast.
        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            if (!message.isNullOrBlank()) Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }
        // Runs on each view creation, so coming back to the screen reloads the list.
        viewModel.loadApps()
    }

    /** Opens the app when it is installed, otherwise its install URL. */
    fun launchApp(item: AppItem) {
        val context = requireContext()
        // getLaunchIntentForPackage gives null when the package is not installed or has no launch
        // activity; the install URL is then viewed instead.
        val intent = context.packageManager.getLaunchIntentForPackage(item.packageName)
            ?: Intent(Intent.ACTION_VIEW, Uri.parse(item.installUrl))
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Thrown when no activity handles the intent, for example when nothing can open the
            // install URL.
            Toast.makeText(context, "Cannot open ${item.name}", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val COLUMNS = 4
    }
}
