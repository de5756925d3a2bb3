package com.welbera.androidiptv.databinding

/** The search screen's binding under the name the search screen imports. */
typealias FragmentSearchBinding = app.binding.SearchScreenBinding
