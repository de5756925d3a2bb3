package databinding

/** The main activity's binding: the frame with the status banner that ProviderFactory kind 1 binds. */
typealias MainActivityBinding = app.binding.FrameLinearBinding
