/*
 * Supplies the given AuthFragment itself as the view-model owner.
 */
package com.welbera.androidiptv.auth

class AuthOwnerProvider(private val fragment: AuthFragment) : () -> Any {
    override fun invoke(): Any {
        return fragment
    }
}
