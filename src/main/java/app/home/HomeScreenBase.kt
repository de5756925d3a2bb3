package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.ViewModelProvider
import app.details.DetailsFragmentBase
import app.details.DetailsViewModel
import app.details.MovieEventType
import app.preview.LivePlayerViewModel
import app.update.BaseViewModel
import com.welbera.androidiptv.R
import com.welbera.androidiptv.main.home.HomeSession
import com.welbera.androidiptv.views.DetailsView

/**
 * The home screen's base (HiltHomeFragmentBase extends it; the home screen names it
 * app.base.FragmentBase): the focused item's details over a vertical list of rows, the screen's
 * view model as its details / content view model, the session the screen reads and the live
 * player it plays channels in.
 */
abstract class HomeScreenBase : DetailsFragmentBase() {

    abstract val viewModel: MovieEventType

    abstract fun baseViewModel(): BaseViewModel

    open val contentViewModel: MovieEventType get() = viewModel

    override val detailsViewModel: DetailsViewModel get() = viewModel

    lateinit var rowsView: VerticalGridView
    private lateinit var details: DetailsView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.home_rows, container, false)
        rowsView = view.requireViewById(R.id.rows_view)
        details = view.requireViewById(R.id.details_view)
        details.binding.imgItemLogo.layoutParams.height = resources.getDimensionPixelSize(R.dimen.home_details_logo_height)
        return view
    }

    override fun getDetailsView(): DetailsView = details

    fun sessionViewModel(): HomeSession = HomeSession(this)

    /** The live player of the main screen that holds this screen: the activity's, which its preview plays. */
    fun playerController(): LivePlayerViewModel = ViewModelProvider(requireActivity())[LivePlayerViewModel::class.java]
}
