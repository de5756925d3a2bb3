/*
 * Casts the owner from AuthOwnerProvider to ViewModelStoreOwner; any other type throws
 * ClassCastException.
 */
package com.welbera.androidiptv.auth

import androidx.lifecycle.ViewModelStoreOwner

class AuthStoreOwnerProvider(private val ownerProvider: AuthOwnerProvider) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProvider.invoke() as ViewModelStoreOwner
    }
}
