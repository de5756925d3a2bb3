/*
 * Supplies the given LoginFragment itself as the view-model owner.
 */
package com.welbera.androidiptv.login

class LoginOwnerProvider(private val fragment: LoginFragment) : () -> Any {
    override fun invoke(): Any {
        return fragment
    }
}
