package app.coroutines

import android.view.LayoutInflater
import android.view.View

/** A LayoutInflater for the view's context. */
fun getInflater(view: View): LayoutInflater = LayoutInflater.from(view.context)
