package app.databinding

/** The guide screen's binding under the name the guide's key listener imports. */
typealias FragmentGuideBinding = app.binding.EpgBinding
