/*
 * Binds the login layout's views onto an already inflated view.
 */
package com.welbera.androidiptv.login

import android.view.View
import app.binding.FragmentLoginBinding

class LoginFragmentBindingFunction : (View) -> FragmentLoginBinding {
    override fun invoke(view: View): FragmentLoginBinding {
        return FragmentLoginBinding.bind(view)
    }
}
