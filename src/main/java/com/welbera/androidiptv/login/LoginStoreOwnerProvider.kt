/*
 * Casts the owner from LoginOwnerProvider to ViewModelStoreOwner; any other type throws
 * ClassCastException.
 */
package com.welbera.androidiptv.login

import androidx.lifecycle.ViewModelStoreOwner

class LoginStoreOwnerProvider(private val ownerProvider: LoginOwnerProvider) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProvider.invoke() as ViewModelStoreOwner
    }
}
