package com.welbera.androidiptv.login

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment

/** Tells the user [message] over the screen of [view]. */
fun Fragment.handleResult(view: View, message: String) {
    Toast.makeText(view.context, message, Toast.LENGTH_LONG).show()
}
