/*
 * Returns the lazily resolved owner's ViewModelStore; if the owner is not a ViewModelStoreOwner,
 * the cast throws.
 */
package com.welbera.androidiptv.login

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class LoginViewModelStoreProvider(private val owner: Lazy<Any>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return (owner.value as ViewModelStoreOwner).viewModelStore
    }
}
