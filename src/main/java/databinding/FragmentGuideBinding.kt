package databinding

/** The guide screen's binding under the name GuideFragment imports. */
typealias FragmentGuideBinding = app.binding.EpgBinding
