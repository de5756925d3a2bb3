package app.themes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.AppSettings
import app.mainscreen.MainViewModel
import app.update.BaseViewModel
import com.welbera.androidiptv.R
import movies.MovieViewModelHolder

/**
 * The theme store's base: a grid of the panel's themes in the main screen's content column; the
 * view model's errors show as a toast.
 */
abstract class BaseThemeFragment : ThemesFragmentBase() {

    /** The stored settings, injected; the chosen theme is written there. */
    lateinit var preferences: AppSettings

    abstract val viewModelHolder: MovieViewModelHolder

    abstract val themeProvider: BaseViewModel?

    /** The activity's main view model: the main screen's menu and content state. */
    val mainFragmentState: MainViewModel by activityViewModels()

    val recyclerView: RecyclerView
        get() = requireView().requireViewById(R.id.themes_grid)

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        recyclerView.layoutManager = layoutManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_themes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        themeProvider?.errorMessage?.observe(viewLifecycleOwner) { message ->
            if (!message.isNullOrBlank()) Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }
    }
}
