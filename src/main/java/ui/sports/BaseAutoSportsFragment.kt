package ui.sports

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.coroutines.AppSettings
import app.preview.LivePlayerViewModel
import app.repository.RemoteRepository
import app.state2.DataStore
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.User

/**
 * The auto sports screen's base: the sports view model the channel picks read the account from,
 * and the main screen's live player they play in; its view models come from the app's component.
 */
abstract class BaseAutoSportsFragment : Fragment(), dagger.hilt.internal.GeneratedComponentManager<Any> {

    /** The fragment's component (the activity's), whose view model factory builds the sports view model. */
    private val components by lazy { app.di2.ComponentManager(this) }

    override fun generatedComponent(): Any = components.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    val automatedViewModel: Lazy<AutoSportsViewModel> = lazy { ViewModelProvider(this)[AutoSportsViewModel::class.java] }

    val channelViewModel: Lazy<LivePlayerViewModel> = lazy { ViewModelProvider(requireActivity())[LivePlayerViewModel::class.java] }
}

// The account and the chosen live player as the channel picks read them.
val RemoteRepository.user: User? get() = settings.user
val RemoteRepository.server: Server? get() = settings.server

/** The external live player's package; empty for the app's own player. */
val DataStore.externalPlayer: String get() = (this as? AppSettings)?.livePlayer?.packageName ?: ""
