/*
 * Supplies the default creation extras of the lazily resolved owner, or empty extras when the
 * owner has no default factory.
 */
package com.welbera.androidiptv.login

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras

class LoginViewModelFactoryProvider(private val owner: Lazy<Any>) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return (owner.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
