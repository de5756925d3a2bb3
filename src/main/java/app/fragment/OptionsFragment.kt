package app.fragment

/** The speed test dialog's Hilt base: the component-wrapping dialog base it is checked against. */
abstract class OptionsFragment : HiltFragment()

/** The generated base's name the speed test dialog extends. */
typealias Hilt_SpeedTestDialog = OptionsFragment
