/*
 * Shows the login form, validates it and runs the login in the background. The view model lives in
 * the fragment's own store, reached through the owner, store and extras providers, which all share
 * one lazily resolved owner. When the view is created, the fragment shows any welcome message from
 * the config and wires the submit button. Each complete submission starts performLogin, whose
 * result goes to LoginResultHandler. The error dialog's two callbacks below either clear the
 * password or repeat the same login.
 */
package com.welbera.androidiptv.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.liveData
import androidx.navigation.fragment.findNavController
import app.binding.FragmentLoginBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import app.dialog.MultiFunction
import app.login.actions.BaseLoginFragment
import app.login.actions.LoginResultHandler
import app.login.actions.LoginViewModel
import app.login.actions.preferences
import app.dialog.AlertDialog
import com.welbera.dataprovider.models.UserConfig
import kotlinx.coroutines.Dispatchers

class LoginFragment : BaseLoginFragment() {

    val binding by viewBinding(LoginFragmentBindingFunction())

    private val ownerProvider = LoginOwnerProvider(this)
    /**
     * Resolved once on first use and shared by the store and extras providers; NONE means the lazy
     * adds no locking.
     */
    private val storeOwner: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, LoginStoreOwnerProvider(ownerProvider))

    private val viewModelStoreProvider = LoginViewModelStoreProvider(storeOwner)
    private val viewModelFactoryProvider = LoginViewModelFactoryProvider(storeOwner)

    val viewModel: Lazy<LoginViewModel> = createViewModelLazy(
        viewModelClass = LoginViewModel::class,
        storeProducer = viewModelStoreProvider,
        extrasProducer = viewModelFactoryProvider,
        factoryProducer = { (storeOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent and returned as the root, so the binding property below binds
        // to this same view.
        val loginBinding = FragmentLoginBinding.bind(inflater.inflate(
            2131558485,null,false))
        return loginBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.value.preferences.observe(viewLifecycleOwner, LoginObserverAdapter { config: UserConfig ->
            config.welcomeMessage?.let { message -> handleResult(view, message) }
        })
        with(binding) {

            urlInput.setText("")
            usernameInput.setText("")
            passwordInput.setText("")

            submitButton.setOnClickListener {
                val code = urlInput.text.toString()
                val name = usernameInput.text.toString()
                val password = passwordInput.text.toString()
                // Any empty field, e.g. an empty code with name and password filled in, shows the
                // message instead of logging in; a field of only spaces still counts as filled.
                listOf(code, name, password).all { i -> i.isNotEmpty() }.let {
                    if( it ) {
                        performLogin(name, password, code)
                    }
                    else {
                        handleResult(view,"All Fields are mandatory")
                    }
                }
            }
        }
    }

    fun performLogin(username : String, password : String, code: String) {
        val model = viewModel.value
        // Each call builds a new LiveData whose block starts when it is observed and is cancelled
        // 5000 ms after it loses its last observer; login takes the code first, though this method
        // takes it last.
        liveData(Dispatchers.IO + model.coroutineContext, 5000L) {
            emit(model.login(code, username, password))
        }
                .observe(viewLifecycleOwner, LoginObserverAdapter(LoginResultHandler(this, username, password, code))
                )
    }

    /** The error dialog's Login: back to the form, the password cleared for another try. */
    val resultHandler: (AlertDialog) -> Unit = {
        with(binding) {
            passwordInput.setText("")
            urlInput.requestFocus()
        }
    }

    /** The error dialog's Retry: the same login again. */
    val errorHandler: (String, String, String) -> Unit = { username, password, code -> performLogin(username, password, code) }
}
