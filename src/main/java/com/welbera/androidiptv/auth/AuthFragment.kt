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
import app.ui.callbacks.ResultCallback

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
        viewModel.prefs.observe(viewLifecycleOwner, AuthObserverAdapter { p ->
            if( p.userImage == "" ) {
                handleResult(view,"Incorrect user credentials")
            }
            else {
                binding.poster.loadPoster(p.userImage)
                startHomeActivity(view, p.userImage)
            }
        })
    }
    private val resultHandler: ResultCallback = { e ->
        with(binding) {
            e?.let {
                // A non-null error turns the poster red and shows a short toast; null turns it
                // green.
                poster.setBackgroundColor(Color.RED)
                Toast.makeText(this@AuthFragment.context, "Incorrect user credentials", Toast.LENGTH_SHORT).show()
            } ?: poster.setBackgroundColor(Color.GREEN) // success is shown in green
        }
    }

    private val errorHandler: DispatchingCallback = { e ->
    }
}
