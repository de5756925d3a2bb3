package com.welbera.androidiptv.databinding

/** The sports screens' binding under the name the auto sports screen imports. */
typealias FragmentSportsBinding = app.binding.ScreenFocusBinding
