package com.welbera.androidiptv.auth

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import app.auth.AuthViewModel
import app.auth.BaseFragment
import app.auth.DispatchingCallback
import by.kirich1409.viewbindingdelegate.viewBinding
import app.ui.callbacks.EventCallback
import app.dialog.AlertDialog
import androidx.navigation.fragment.findNavController
import app.login.actions.preferences
import com.welbera.androidiptv.R
import com.welbera.dataprovider.models.UserConfig

/**
 * Screen that observes the view model's prefs and either reports bad credentials or shows the user
 * image and starts the home activity.
 */
class AuthFragment : BaseFragment() {

    val binding by viewBinding(AuthFragmentBindingFunction())

    private val ownerProvider = AuthOwnerProvider(this)
    /**
     * Resolved at most once, on first use; NONE skips locking, so it must only be touched from the
     * main thread.
     */
    private val storeOwner: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, AuthStoreOwnerProvider(ownerProvider))

    private val viewModelStoreProvider = AuthViewModelStoreProvider(storeOwner)
    private val viewModelFactoryProvider = AuthViewModelFactoryProvider(storeOwner)

    /**
     * Store, extras and factory all come from the same lazily resolved owner, so the view model is
     * scoped to this fragment.
     */
    val viewModel: AuthViewModel by createViewModelLazy(
        viewModelClass = AuthViewModel::class,
        storeProducer = viewModelStoreProvider,
        extrasProducer = viewModelFactoryProvider,
        factoryProducer = { (storeOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(2131558479, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to viewLifecycleOwner so the observer is dropped when the view is destroyed, not
        // when the fragment is.
        // The config (the panel's logo, maintenance) decides the rest: app/ui/callbacks/EventCallback kind 4.
        viewModel.preferences.observe(viewLifecycleOwner, AuthObserverAdapter<UserConfig?> { config ->
            EventCallback(4, this)(config)
        })
    }

    /** The error dialog's Retry: the config's checks and the login again. */
    val onRetry: (AlertDialog) -> Unit = {
        EventCallback(4, this)(viewModel.preferences.value)
    }

    /** The error dialog's Login: the login screen. */
    val onLogin: (AlertDialog) -> Unit = {
        findNavController().navigate(R.id.action_authFragment_to_loginFragment, null)
    }
}
