package binding

/** The live player's binding under the package its binder imports. */
typealias FragmentLivePlayerBinding = com.welbera.androidiptv.databinding.FragmentLivePlayerBinding
